/*
 * Base activity for restoring complex configuration backups from files the user picks. onCreate
 * asks the subclass for its suffix-to-backup-type pairs, then loads the file list. The restore
 * handler gathers the selected files and, inside the runnable given to executeAndClose, matches
 * each file's name against those suffixes. It then hands the matched locations and types to the
 * subclass's abstract restore method.
 */
package com.valvolia.activities.impl;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lantelin.ListHelper;
import com.valvolia.activities.base.BaseActivityBaseFileList;
import com.valvolia.activities.support.EBackupComplexDataSourceConfigs;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityComplexConfigBackupRestore
        extends BaseActivityBaseFileList {

    /**
     * Suffix and backup-type pairs, set once in onCreate; the list order decides which type a file
     * gets when its name ends with more than one suffix.
     */
    private List<Tuple<String, EBackupComplexDataSourceConfigs>> fileExtensionAndBackupTypes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.NoConfigsToImportFound);
        this.setContentView(R.layout.new_webical_backup_restore);
        // Must be set before any restore runs, because prepareForRestore reads this list and
        // returns nothing while it is empty.
        this.fileExtensionAndBackupTypes = this.getFileExtensionsForComplexConfigsExportFiles();
        this.loadInitalFilesFromWholeFileSystem();
    }


    /**
     * Returns a tuple of location and backup type for every file whose extension matches a known backup type
     */
    private List<Tuple<Uri, EBackupComplexDataSourceConfigs>> prepareForRestore(List<FileComplex> fileComplexes) {
        // create the collection
        List<Tuple<Uri, EBackupComplexDataSourceConfigs>> result = new ArrayList<>();

        // Null input yields an empty list, not an exception.
        if (fileComplexes == null) {
            return result;
        }

        //noinspection PointlessBooleanExpression
        if (ListHelper.HasValues(this.fileExtensionAndBackupTypes) == false) {
            return result;
        }

        // Each file yields at most one entry, and files matching no suffix are dropped, so the
        // result can be shorter than the input.
        for (FileComplex file : fileComplexes) {
            for(Tuple<String, EBackupComplexDataSourceConfigs> versionAndType : this.fileExtensionAndBackupTypes) {
                String fileExtension = versionAndType.getElement1();
                EBackupComplexDataSourceConfigs backupType = versionAndType.getElement2();
                // Case is ignored, and the break keeps only the first match: with pairs (".b.a",
                // X) then (".a", Y), "f.B.A" becomes X.
                if (StringUtilsNew.EndWithIgnoreCase(file.get_filename(), fileExtension)) {
                    Uri uri = file.getCompletePathWithFilename();
                    result.add(new Tuple<>(uri, backupType));
                    break;
                }
            }
        }

        // return results
        return result;
    }

    /**
     * Supplies the pairs used for matching; an empty or null result makes every restore a no-op.
     */
    protected abstract List<Tuple<String, EBackupComplexDataSourceConfigs>> getFileExtensionsForComplexConfigsExportFiles();

    @Override
    protected boolean permitStorageFrameworkSelectFolder() {
        return true;
    }

    /**
     * Click handler. Without an adapter it reloads the file list and restores nothing.
     */
    public void restoreSelectedWebiCalBackups(@SuppressWarnings("UnusedParameters") View view) {
        DataSystemEntityListAdapter adapter = (DataSystemEntityListAdapter) this.getListView().getAdapter();
        if (adapter == null) {
            this.loadInitalFilesFromWholeFileSystem();
            return;
        }
        List<DataSystemDisplayEntity> selectedFiles = adapter.getSelectedItems();
        final List<FileComplex> filesForParase = new ArrayList<>();
        for (DataSystemDisplayEntity selectedFile : selectedFiles) {
            // Every list item's tag must be a FileComplex, or this cast throws.
            FileComplex file = (FileComplex) selectedFile.getTag();
            filesForParase.add(file);
        }


        // filesForParase is final so the runnable can capture it.
        this.executeAndClose(new Runnable() {
            @Override
            public void run() {
                List<Tuple<Uri, EBackupComplexDataSourceConfigs>> filesToRestore = prepareForRestore(filesForParase);
                restoreTrialToProAndNormalBackups(filesToRestore);

            }
        });
    }

    /**
     * Receives only matched files, possibly none.
     */
    protected abstract void restoreTrialToProAndNormalBackups(List<Tuple<Uri, EBackupComplexDataSourceConfigs>> filesToRestore);
}
