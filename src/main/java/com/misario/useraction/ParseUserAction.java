/*
 * Parses iCalendar text from a context-opened file or attachment, a whole calendar passed as text,
 * user-selected files or a storage-access Uri, and appends the parsed calendars to the shared
 * parsed-data store in AppState. The public entry points start a background thread. That thread
 * clears earlier results, holds a wake lock and, for context and Uri input, checks licensing. It
 * then calls a ParseFileIcal overload or ParseCompleteCalendarFile, and each of these feeds lines
 * into ParseAndAddToDataStore. Each parse step fires a ParsingDataFile Start event and fires its
 * Finish event in finally, so listeners see Finish even after a failure. Exceptions are logged
 * rather than rethrown.
 */
package com.misario.useraction;

import android.net.Uri;

import com.misario.ContextFileType;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.StorageFactory;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.norbevik.helper.parser.StatisticsHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.valretor.StringUtilsNew;

import java.util.Arrays;
import java.util.List;

public class ParseUserAction extends  BaseUserAction  {
    /**
     * Runs VCalendarParser over the lines and appends the result to AppState's parsed data. A
     * result with zero events is only logged and is still added, so an empty calendar is not
     * rejected.
     */
    private void ParseAndAddToDataStore(List<String> lines){
        //Parse and load all vcalendarinformation
        VCalendarParser parser = new VCalendarParser();
        parser.Parse(lines);
        VCalendarListContainer parsedInformations = parser.GetParsedVCalendars();

        int numberVEvents = StatisticsHelper.GetNumberOfVEvents(parsedInformations,true);
        if (numberVEvents <= 0)
            MyLogger.Log(MessageType.Debug, "The files seems not to contain any events!", lines);

        // Results accumulate across calls, which is why each threaded entry point clears the store
        // before parsing.
        AppState.getInstance().GetParsedData().addParseLocalVCalendar(parsedInformations);
    }

    /**
     * Splits the complete calendar text into lines and parses them. If splitting or parsing
     * throws, the error is logged and the Finish event still fires.
     */
    private void ParseCompleteCalendarFile(String calendarAllData){
        try {
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Start, "Parsing file ics."));

            List<String> temporaryStorage = StringUtilsNew.SplitByNewLine(calendarAllData);
            ParseAndAddToDataStore(temporaryStorage);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error parsing defined complete icalendarinformations .");
        } finally{
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, "Finished parsing file ics."));
        }
    }

    public void ParseContextCalendarData() {
        // Returns at once; all the work, including the wake lock, happens on the new thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    MyLogger.Log(MessageType.Debug, "Parse context ics file");
                    AppState.getInstance().getSettings().LogSettings();
                    AcquireWakeLock("ParseContextCalendarData");
                    // Skips work when this context input was already parsed or no file was opened
                    // through a context. The early return still runs finally, which releases the
                    // wake lock taken just above.
                    if (AppState.getInstance().GetParsedData().get_hasAlreadyParsedThisContextMenuInformations() || !AppState.getInstance().GetParsedData().get_hasFileOpenContext()) {
                        return;
                    }

                    // Clearing comes after the guard, so a repeated call keeps earlier results. It
                    // comes before the licensing check, so a failed check leaves the store empty.
                    ClearParsedData();

                    //make sure the licensing state is ok right now
                    if (QueryIfAppCanBeUsedBasedOnTheCurrentLicensing() == false) {
                        return;
                    }

                    // Any context type other than these three parses nothing, yet the input is
                    // still marked as parsed below.
                    if (AppState.getInstance().GetParsedData().get_contextFileType() == ContextFileType.File) {
                        ParseFileIcal(AppState.getInstance().GetParsedData().get_fileContextMenuPath());
                    } else if (AppState.getInstance().GetParsedData().get_contextFileType() == ContextFileType.Attachment) {
                        ParseFileIcal(AppState.getInstance().GetParsedData().get_fileContextMenuUri());
                    } else if (AppState.getInstance().GetParsedData().get_contextFileType() == ContextFileType.CompleteCalendarInformations) {
                        ParseCompleteCalendarFile(AppState.getInstance().GetParsedData().get_contextMenuAllDataInIntent());
                    }

                    // Set even when parsing failed, because the ParseFileIcal overloads and
                    // ParseCompleteCalendarFile catch their own exceptions. The same context input
                    // is therefore not parsed again.
                    AppState.getInstance().GetParsedData().set_hasAlreadyParsedThisContextMenuInformations(true);

                    // Progress dialogs are dismissed only when a display for user infos is
                    // registered.
                    if (AppState.getInstance().GetHasDisplayUserInfos() == true) {
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    }


                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error parsing defined ics file.");
                } finally {
                    ReleaseWakeLock();
                }
            }
        }).start();
    }

    /**
     * The loop sits inside the try, so one failing file stops the files after it. Files parsed
     * before the failure stay in the store.
     */
    public void ParseFileIcal(FileComplex... files) {
        try {
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Start, "Parsing file ics."));
            AcquireWakeLock("ParseFileIcal");

            IAppInternalStorageManager storageAccess = StorageFactory.getStorage();
            // With no files passed, only the Start and Finish events fire.
            for(FileComplex file : files)
            {
                // The read result is cast to List<String>. A result of another type throws
                // ClassCastException, which the catch below logs.
                ParseAndAddToDataStore((List<String>) storageAccess.readTextFile(file.getCompletePathWithFilename()).getResult());
            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "Error parsing defined ics file.");
        } finally {
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, "Finished parsing file ics."));
            ReleaseWakeLock();
        }
    }

    /**
     * This overload takes no wake lock of its own; the threaded caller holds one.
     */
    private void ParseFileIcal(Uri filepath) {
        try{
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Start, "Parsing file ics."));
            IAppInternalStorageManager storageAccess = StorageFactory.getStorage();

            ParseAndAddToDataStore((List<String>) storageAccess.readTextFile(filepath).getResult());

        }catch(Exception ex){
            MyLogger.Log(ex, "Error parsing defined ics file based on uri.");
        } finally {
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, "Finished parsing file ics."));
        }
    }

    /**
     * Parses all files that where previously selected by the user from the local file system
     * on an separate thread.
     */
    public void ParseSelectedCalendarFiles(){
        // GetElementsAndClear empties the selection. A second call therefore passes an empty list,
        // which clears the parsed data and parses nothing.
        ParseSelectedCalendarFiles(Arrays.asList(AppState.getInstance().GetParsedData().getSelecteCalendarFiles().GetElementsAndClear()));
    }

    /**
     * Unlike the context and Uri entry points, this path runs no licensing check.
     */
    public void ParseSelectedCalendarFiles(final List<FileComplex> calendarFilesToParse){

        //make sure to clear all data from previous parse
        new Thread(new Runnable() {
            public void run() {
               // Runs before the try, so an exception here ends the thread before the wake lock is
               // taken.
               ClearParsedData();

               MyLogger.Debug("Parsing selected calendar files!");

                try{
                    AcquireWakeLock("ParseSelectedCalendarFiles");

                    // For an empty list, the store stays cleared and only the dialogs are
                    // dismissed.
                    if (ListHelper.HasValues(calendarFilesToParse)) {
                        // A zero-length array lets toArray allocate an array of the right size.
                        ParseFileIcal(calendarFilesToParse.toArray(new FileComplex[0]));
                    }

                    if (AppState.getInstance().GetHasDisplayUserInfos() == true) {
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    }


                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error parsing defined ics file.");
                } finally {
                    ReleaseWakeLock();
                }


            }
        }).start();

    }

    /**
     * Follows the same pattern as ParseSelectedCalendarFiles and adds a licensing check after the
     * store is cleared.
     */
    public void ParseStorageAcessCalendarFile(final Uri StorageAccessUri){
        //make sure to clear all data from previous parse
        new Thread(new Runnable() {
            public void run() {
                ClearParsedData();

                try{
                    // A null Uri throws here, and the catch below logs the exception.
                    MyLogger.Debug("Parsing selected calendar files! StorageAccess Uri:" + StorageAccessUri.toString());
                    AcquireWakeLock("ParseSelectedCalendarFilesStorageAccess");
                    if (QueryIfAppCanBeUsedBasedOnTheCurrentLicensing() == false)
                    {
                        return;
                    }

                    ParseFileIcal(StorageAccessUri);

                    if (AppState.getInstance().GetHasDisplayUserInfos() == true) {
                        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                    }
                } catch (Exception ex) {
                    MyLogger.Log(ex, "Error parsing defined ics file - StorageAccess.");
                } finally {
                    ReleaseWakeLock();
                }


            }
        }).start();
    }
}
