/*
 * Turns exported device-calendar appointments into iCalendar text and writes it to app storage, a
 * document-provider location, or an e-mail share. ExportAppointmentsForIndirectAppStateExport runs
 * ExportAppointmentSync for each calendar and parks the results in the shared
 * exported-appointments store in AppState. The private prepare methods later drain that store with
 * GetElementsAndClear, upsert each matching appointment into the app database, and build either
 * one calendar or one calendar per start year. The collecting call therefore has to come before
 * exportCalendarToAppMainFolder, exportCalendarToShareAndMail or
 * ExportCalendarWithDocumentProvider, and a second write without a new collection finds the store
 * empty. The single-calendar local-file export and the web iCal export call ExportAppointmentSync
 * themselves and skip the store.
 */
package com.misario.deviceappointmentexporting;

import android.net.Uri;

import com.ixvelor.ByteUtils;
import com.misario.EMail;
import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.NovelAppSpecificStorageAccess;
import com.misario.localfilesystem.StorageFactory;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportHelper
{

    /**
     * Builds a calendar whose one event list holds each result's VEVENT in list order, with the
     * product id and timezone block supplied by MyExportCalendarHelper; an empty list gives a
     * calendar with no events.
     */
    public static VCalendarContainer ConvertExportResultToCalendar(List<ExportResult> exports)
    {
        MyExportCalendarHelper helper = new MyExportCalendarHelper();
        String productId = helper.createProductId();
        VCalendarContainer resultContainer = helper.createCalendarWithTimezone(productId);
        VEventListContainer veventList = new VEventListContainer();
        resultContainer.AddElement(veventList);
        for (ExportResult exportedAppintment : exports)
        {
            veventList.AddElement(exportedAppintment.getvEventContainer());
        }
        return resultContainer;
    }

    /**
     * Same assembly as ConvertExportResultToCalendar, but returned as the container's toString
     * text, which is the form every file-writing path in this class uses.
     */
    public static String ConvertExportResultToStringCalendar(List<ExportResult> exports){
        MyExportCalendarHelper helper = new MyExportCalendarHelper();
        String productId = helper.createProductId();
        VCalendarContainer resultContainer = helper.createCalendarWithTimezone(productId);
        VEventListContainer veventList = new VEventListContainer();
        resultContainer.AddElement(veventList);

        for (ExportResult exportedAppintment : exports)
        {
            veventList.AddElement(exportedAppintment.getvEventContainer());
        }
        return resultContainer.toString();
    }

    /**
     * Gathers the results of every calendar into one list; a calendar whose sync failed entirely
     * or returned no value is logged and skipped, so its appointments are left out rather than
     * stopping the whole export.
     */
    public void ExportAppointmentsForIndirectAppStateExport(List<CalendarObject> calendarsToExport){
        if(ListHelper.HasValues(calendarsToExport)) {
            List<ExportResult> exportResults = new ArrayList<>();
            for (CalendarObject localCalendarObject : calendarsToExport) {
                MyLogger.Log(MessageType.Info, "Exporting calendar indirectly:" + localCalendarObject.getName());
                SingleValueResult<List<ExportResult>> sync = new ExportAppointmentSync().exportAppointmentForSync(localCalendarObject, null, false, true, ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
                if (!sync.hasAtLeastPartlySucceeded() || !sync.hasValue()) {
                    MyLogger.Error("Some calendar was exported with errors during indirect export!");
                    continue;
                }
                exportResults.addAll(sync.getResult());
            }
            // The store is cleared only after the loop, so its old content is replaced even when
            // every calendar was skipped, and it then receives the collected, possibly empty,
            // results; a null or empty calendar list leaves the store untouched.
            AppState.getInstance().GetParsedData().getExportedAppointmentsLocalFiles().Clear();
            MyLogger.Log(MessageType.Info, "Exported indirect appointment count:" + exportResults.size());
            AppState.getInstance().GetParsedData().getExportedAppointmentsLocalFiles().AddElement(exportResults);
        }else{
            MyLogger.Warn("Calendars list indirect local file export was null!");
        }
    }

    /**
     * Returns the Uris reported by writeFileToAppStorage, one per written file; writes that gave
     * no Uri are dropped by addIfNotEmpty, and an exception ends the method with whatever was
     * collected up to that point.
     */
    public List<Uri> exportCalendarToAppMainFolder(String folderName, boolean zipFile, boolean exportPerYear){
        List<Uri> result = new ArrayList<>();
        try {
            // The base file name is picked by returnFristNoneEmptyOrNull from the folderName
            // argument and the configured iCalendar backup name.
            String filename = StringUtilsNew.returnFristNoneEmptyOrNull(folderName, AppState.getInstance().getSettings().GetiCalendarFileBackupName());

            IAppInternalStorageManager storage = StorageFactory.getStorage();
            EStorageMimeType mime = EStorageMimeType.CalendarFile;
            // zipFile only changes the MIME type handed to storage; the bytes written are the
            // calendar text in both cases.
            if(zipFile)
                mime = EStorageMimeType.ZipFile;

            if(exportPerYear){
                // Per-year mode writes one file per start year, named with the year and an
                // underscore before the base name: base backup.ics with appointments starting in
                // 2021 and 2023 gives 2021_backup.ics and 2023_backup.ics. With an empty store no
                // file is written and the returned list stays empty.
                List<ExportByYear> byYears = prepareIndirectExportCalendarByYear();
                for(ExportByYear exportByYear : byYears) {
                    byte[] data = ByteUtils.fromToArray(exportByYear.getiCalCalendar());
                    String yearFilenamePrefix = exportByYear.getYear() + "_";
                    String yearFilename  = yearFilenamePrefix + filename;
                    // Overwrite replaces a file of the same name left by an earlier export.
                    SingleValueResult<Uri> writeSuccess = storage.writeFileToAppStorage(data, yearFilename, mime, EWriteFileMode.Overwrite);
                    ListHelper.addIfNotEmpty(result, writeSuccess.getResultOptional());
                }
            }else{
                // Single-file mode writes a calendar even when the store is empty; that file then
                // contains no events.
                byte[] myData = ByteUtils.fromToArray(prepareIndirectExportCalendar());
                SingleValueResult<Uri> writeSuccess = storage.writeFileToAppStorage(myData, filename, mime, EWriteFileMode.Overwrite);
                ListHelper.addIfNotEmpty(result, writeSuccess.getResultOptional());
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error during export to main app folder.");
        }

        return result;
    }



    /**
     * Writes the files through exportCalendarToAppMainFolder and attaches every returned Uri to
     * one mail, whose body and subject are string resources formatted with the base file name.
     */
    public void exportCalendarToShareAndMail(String folderName, boolean zipFile, boolean exportPerYear){
        try {
            String filename = StringUtilsNew.returnFristNoneEmptyOrNull(folderName, AppState.getInstance().getSettings().GetiCalendarFileBackupName());
            String exportEmailMainTextGit = DisplayHelper.HELPER.GetStringForId(R.string.ExportShareCalendarBody);
            String exportEmailSubjectGit = DisplayHelper.HELPER.GetStringForId(R.string.ExportShareCalendarSubject);
            List<Uri> tempUri = exportCalendarToAppMainFolder(filename, zipFile, exportPerYear);
            // An empty Uri list means nothing was written, for example per-year mode with an empty
            // store, so no mail is started.
            if(!ListHelper.HasValues(tempUri)){
                MyLogger.Warn("Export to share was not possbile as location file for temp data export was null");
                return;
            }
            String mainText = String.format(exportEmailMainTextGit, filename);
            String subject = String.format(exportEmailSubjectGit, filename);
            EMail mail = EMail.getInstance();
            mail.sendMail(mainText,subject, "", tempUri);
        } catch (Exception e) {
            MyLogger.Log(e, "Error sharing exported calendars!");
        }
    }

    /**
     * Storage-manager support and a non-null dataLoc are checked first; either one failing logs a
     * warning and writes nothing.
     */
    public void ExportCalendarWithDocumentProvider(Uri dataLoc, String folderName, boolean exportPerYear){
        try {
            if(!NovelAppSpecificStorageAccess.canUseStorageManager()){
                MyLogger.Warn("Tried to use storage access but failed!");
                return;
            }

            if (dataLoc == null) {
                MyLogger.Warn("Storage access uri for export was null!");
                return;
            }

            IAppInternalStorageManager storage = StorageFactory.getStorage();
            // In per-year mode dataLoc is treated as the target folder and each year file is
            // created inside it; only this branch uses folderName.
            if(exportPerYear){
                String filename = StringUtilsNew.returnFristNoneEmptyOrNull(folderName, AppState.getInstance().getSettings().GetiCalendarFileBackupName());
                List<ExportByYear> byYears = prepareIndirectExportCalendarByYear();
                for(ExportByYear exportByYear : byYears) {
                    byte[] data = ByteUtils.fromToArray(exportByYear.getiCalCalendar());
                    String yearFilenamePrefix = exportByYear.getYear() + "_";
                    String yearFilename  = yearFilenamePrefix + filename;
                    storage.writeFileToFolder(data, yearFilename, dataLoc, EStorageMimeType.CalendarFile, EWriteFileMode.Overwrite);
                }
            }else {
                // Without the year split dataLoc is the file itself and is overwritten with the
                // whole calendar, so folderName plays no part.
                byte[] myData = ByteUtils.fromToArray(prepareIndirectExportCalendar());
                storage.writeFile(myData, dataLoc, EWriteFileMode.Overwrite);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error document provider api exported calendars!");
        }
    }

    /**
     * Exports the calendar assigned to the web iCal entry and passes the entry itself to the sync;
     * forceUTCExport selects ForceUTCTimezone, otherwise the device's local timezone is tried. The
     * result is returned unconverted, leaving serialization to the caller.
     */
    public SingleValueResult<List<ExportResult>> ExportCompleteCalendarForWebiCalSync(DBWebiCalEntry webiCal, boolean forceUTCExport){
        SingleValueResult<List<ExportResult>> sync = new ExportAppointmentSync().exportAppointmentForSync(webiCal.getWebiCal().get_assignedCalendar(), webiCal, false, false, forceUTCExport ? ExportAppointmentSync.ExportTimezone.ForceUTCTimezone : ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
        return sync;
    }

    /**
     * Exports one calendar straight to app storage without going through the shared store, and
     * optionally mails the written file; a null calendar is only logged.
     */
    public void ExportCompleteCalendarToLocalFile(CalendarObject calendarToExport, boolean emailExportedFile){
        if(calendarToExport!=null) {
            MyLogger.Log(MessageType.Info, "Exporting calendar:" + calendarToExport.getName());
            SingleValueResult<List<ExportResult>> sync = new ExportAppointmentSync().exportAppointmentForSync(calendarToExport, null, true, true, ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
            String data = ConvertExportResultToStringCalendar(sync.getResult());
            // A calendar named Work with backup name backup.ics gives Work.backup.ics, after which
            // characters not allowed in file names are removed.
            String filename = getFilenameForLocalExport(calendarToExport);
            filename = StringUtilsNew.removeCharsNotAllowedInFilenames(filename);
            SingleValueResult<Uri> success = StorageFactory.getStorage().writeFileToAppStorage(ByteUtils.fromToArray(data), filename, EStorageMimeType.CalendarFile, EWriteFileMode.Overwrite);
            if (emailExportedFile) {
                String mailText = String.format(DisplayHelper.HELPER.GetStringForId(R.string.ExportSendAsMailMainText), StringUtilsNew.ReturnStringOrNothing(calendarToExport.getName()));
                String mailSubject = StringUtilsNew.ReturnStringOrNothing(calendarToExport.getName());
                EMail.sendEMail(mailText, mailSubject, "", success.getResultOptional());
            }
            MyLogger.Log(MessageType.Info, "Exported appointment count:" + sync.getResult().size());
        }else{
            MyLogger.Warn("Calendar object for local file export was null!");
        }
    }

    /**
     * Puts the calendar name and a dot before the configured backup name; for null the bare backup
     * name is returned, although the only caller already excludes null.
     */
    private String getFilenameForLocalExport(CalendarObject calendarToExport){
        String filename = AppState.getInstance().getSettings().GetiCalendarFileBackupName();
        if(calendarToExport != null) {
            filename = calendarToExport.getName() + "." + filename;
        }

        return filename;
    }

    /**
     * Drains the shared store and upserts each result's matching appointment into the app database
     * before serializing, so the database is updated as soon as the text is built and before the
     * caller writes the file.
     */
    private String prepareIndirectExportCalendar(){
        ExportResult[] result = AppState.getInstance().GetParsedData().getExportedAppointmentsLocalFiles().GetElementsAndClear();
        for (ExportResult exportedAppointment : result) {
            AppDBAppointmentNew matchingAppDatabaseAppointment = exportedAppointment.getMatchingAppDatabaseAppointment();
            AppAppointmentDatabaseAccess access = new AppAppointmentDatabaseAccess();
            access.UpdateOrInsert(matchingAppDatabaseAppointment);
        }
        return ExportHelper.ConvertExportResultToStringCalendar(Arrays.asList(result));
    }

    private List<ExportByYear> prepareIndirectExportCalendarByYear(){
        ExportResult[] result = AppState.getInstance().GetParsedData().getExportedAppointmentsLocalFiles().GetElementsAndClear();
        // Results are grouped by getFirstDtStartYear, which puts events without a readable DTSTART
        // under the current year.
        Map<Integer, List<ExportResult>> byYear = new HashMap<>();
        for (ExportResult exportedAppointment : result) {
            AppDBAppointmentNew matchingAppDatabaseAppointment = exportedAppointment.getMatchingAppDatabaseAppointment();
            AppAppointmentDatabaseAccess access = new AppAppointmentDatabaseAccess();
            access.UpdateOrInsert(matchingAppDatabaseAppointment);
            int year = exportedAppointment.getFirstDtStartYear();
            List<ExportResult> resultsForYear = byYear.get(year);
            if(resultsForYear == null){
                resultsForYear = new ArrayList<>();
                byYear.put(year, resultsForYear);
            }
            resultsForYear.add(exportedAppointment);
        }

        List<ExportByYear> exportByYearList = new ArrayList<>();
        // HashMap key order is unspecified, so the year calendars are not returned, and not
        // written, in year order.
        for (Integer year : byYear.keySet()){
            String exportCalendar = ExportHelper.ConvertExportResultToStringCalendar(byYear.get(year));
            ExportByYear exportByYear = new ExportByYear(year, exportCalendar);
            exportByYearList.add(exportByYear);
        }
        return exportByYearList;
    }
}
