/*
 * Calendar-specific export screen on top of BaseActivityGuidedExport. It routes each export mode
 * to the matching ExportUserAction call and passes along the state of the "export by year"
 * checkbox. For the document-provider mode it opens a system picker: a folder listing when
 * exporting by year, otherwise a single file to create with a calendar or ZIP MIME type. It also
 * supplies the base class with the just-exported calendars, the storage helper and the default
 * file name.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.localfilesystem.NovelAppSpecificStorageAccess;
import com.misario.useraction.ExportUserAction;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedExport;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuidedExport extends BaseActivityGuidedExport {


    @Override
    protected void executExportUserAction(ExportModes exportMode, String outputFilename, boolean useZip) {
        ExportUserAction exportUserAction = new ExportUserAction();
        switch (exportMode) {
            case AppFolder:
                exportUserAction.fulfillIndirectExportAppFolder(outputFilename, useZip, shouldExportByYear()); // The export year stuff in general is implemented like a single file. Does that make sense in case of files exported to app folder?
                break;
            case Share:
                exportUserAction.fulfillIndirectExportShare(outputFilename, useZip, shouldExportByYear()); // The export year stuff in general is implemented like a single file. Does that make sense in case of files exported via share intent?
                break;
            default:
                // Nothing to do here.
        }
    }

    @Override
    protected void exportWithDocumentProvider(Uri data, boolean useZip) {
        ExportUserAction exportUserAction = new ExportUserAction();
        boolean exportByYear = shouldExportByYear();
        exportUserAction.fulfillIndirectExportDocumentProvider(data, useZip, exportByYear);
    }

    @Override
    protected EStorageMimeType getExportFileMimetype() {
        return EStorageMimeType.CalendarFile;
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }

    @Override
    protected List<CalendarDisplay> getJustExportedDataStorages() {
        // Converts the calendars recorded in shared app state as just exported into spinner
        // display items, keeping their order.
        final List<CalendarObject> justExportedCalendars = AppState.getInstance().GetActivityDateExchange().getJustExportedCalendars();
        List<CalendarDisplay> r = new ArrayList<>();
        for (CalendarObject exportCo : justExportedCalendars) {
            r.add(exportCo.toSpinnerDisplay());
        }
        return r;
    }

    @Override
    protected BaseNovelStorageAccess getStorageAccessHelper() {
        return new NovelAppSpecificStorageAccess();
    }

    /**
     * Click handler that starts the system storage picker for the document-provider export.
     */
    @Override
    public void exportWithDocumentProvider(View view) {
        try {
            EStorageMimeType exportFileMimetype = getExportFileMimetype();
            // Compression replaces the calendar MIME type with the ZIP type, so the created file
            // matches the archive that will be written.
            if (shouldCompress()) {
                exportFileMimetype = EStorageMimeType.ZipFile;
            }
            // Exporting by year writes several files, so a folder is requested. Otherwise a single
            // named file is requested.
            Intent intent = shouldExportByYear() ? BaseModernStorage.getIntentToListFolderContent()
                    : BaseModernStorage.getIntentToCreateFile(getFileName(), exportFileMimetype);
            // The picker's answer comes back under this request code, so any result handling for
            // this export has to match the same number.
            startActivityForResult(intent, 486456);

        } catch (Exception ex) {
            // Any failure to start the picker is logged and reported with a toast instead of
            // ending the activity.
            MyLogger.Log(ex, "Failed to use storage provider api during export");
            getActivityStrategy().displayToast(R.string.DocumentProviderNotAvailableWarning);
        }
    }

    private boolean shouldExportByYear(){
        // The checkbox id comes from the library's R class, because the R imported in this file
        // belongs to a different package.
        CheckBox exportByYearCheckbox = (CheckBox) this.findViewById(com.misario.library.R.id.checkboxExportByYear);
        return exportByYearCheckbox.isChecked();
    }

    @Override
    protected String generateDefaultFileName(){
        // Base name used when the user has not entered a file name.
        return "calendars";
    }
}
