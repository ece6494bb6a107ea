/*
 * Lists the known kinds of sync error, each with a database ID, a display string resource and
 * optionally the connection test step that detects it. from maps a failed TestStep back to its
 * error type by scanning every constant, and the IDs serve the database enum contract.
 */
package com.valvolia.syncstate;

import com.base.Optional;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.talbenia.connectiontesting.TestStep;

public enum EKnownErrorType implements IDatabaseEnum<EKnownErrorType, Integer>, DisplayEnum {
    NoError(0, R.string.syncStateNoError),
    ConnectingToServer(1, R.string.syncStateErrorConnectingToServer, TestStep.FindServer),
    WritingDataEntry(2, R.string.syncStateErrorWritingDataEntry, TestStep.UpdateData),
    DeletingDataEntry(3, R.string.syncStateErrorDeletingDataEntry, TestStep.DeleteData),
    ReadingDataEntry(4, R.string.syncStateErrorReadingDataEntry, TestStep.DownlodInitalTestData),
    RenamingDataEntry(5, R.string.syncStateErrorRenamingDataEntry, TestStep.RenamingFile),
    FileEntryExists(6, R.string.syncStateErrorFileEntryExists, TestStep.FileExists),
    ReadingDataEntryList(7, R.string.syncStateErrorReadingDataEntryList, TestStep.ReadingDataEntryList),
    ReadingMultipleDataEntries(8, R.string.syncStateErrorReadingMultipleDataEntries, TestStep.ReadingMultipleEntries),
    Login(9, R.string.syncStateErrorLogin, TestStep.LogIn),
    AndroidDataStorage(10, R.string.syncStateErrorAndroidDataStorage, TestStep.FindPlaceToStoreData),
    SupportsOperations(11, R.string.syncStateErrorAndroidDataStorage, TestStep.SupportsAllTheNecessaryOperations),
    ValidateDownloadedData(12, R.string.syncStateErrorValidateDownloadData, TestStep.ValidateDownloadedData),
    ;

    /**
     * Scans all constants and keeps the last one whose step matches. The twelve steps assigned
     * below are all different, so at most one matches. NoError has no step and is never returned
     * for a non-null step. For a null or unmatched step, null is passed to Optional.of.
     */
    public static Optional<EKnownErrorType> from(TestStep step) {
        EKnownErrorType detectedError = null;

        if (step != null) {
            for (EKnownErrorType current : EKnownErrorType.values()) {
                if (current.relatedStep == step) {
                    detectedError = current;
                }
            }
        }
        return Optional.of(detectedError);
    }

    private final int dbID;
    private final int translationStringID_Short;
    /**
     * Null for NoError, which uses the two-argument constructor.
     */
    private TestStep relatedStep;

    /**
     * Used for entries with no matching test step. It leaves relatedStep null.
     */
    EKnownErrorType(int dbID, int titleRID) {
        this(dbID, titleRID, null);
    }

    EKnownErrorType(int dbID, int titleRID, TestStep step) {
        this.dbID = dbID;
        this.translationStringID_Short = titleRID;
        relatedStep = step;
    }

    @Override
    public EKnownErrorType fromDatabaseID(Integer id) {
        return DatabaseEnumHelper.fromDatabaseID(EKnownErrorType.class, this, id);
    }

    @Override
    public Integer getDatabaseID() {
        return this.dbID;
    }

    @Override
    public int getDisplayStringRID() {
        // Returns the resource ID passed as titleRID.
        return this.translationStringID_Short;
    }

}
