/*
 * Exports data-source configurations into one serialized backup file and restores them from such
 * files. On export, each valid configuration is wrapped with its app database entries and the
 * device license ID. The whole list is serialized to a single string, every gathered configuration
 * is disabled, and the string is written to a file whose Uri is sent in an application state
 * event. On restore, each file's text lines are joined and deserialized, and every valid export
 * object gets a sync account, has volatile data reset, is checked for device match and is passed
 * to the subclass to store. Subclasses supply storage, licensing, notifications and persistence
 * through the abstract hooks.
 */
package com.valvolia.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixvelor.ByteUtils;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.license.BaseLicenseHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Type parameters: a backupable configuration that yields a DeviceDataStorage summary, the app
 * database entry type kept per configuration, and that summary type, which export returns.
 */
public abstract class BaseTrialToProWebiCalOvertake<ComplexDataSourceExport extends IBackupableDataConfig<DeviceDataStorage>, DataEntryAppDBStorage, DeviceDataStorage> {

	/**
	 * filename. will be used for creating new file.
	 */
	private final String BaseWebiCalBackupName = "DataSourceTrialToPro.";

	/**
	 * extensions of newly created files.
	 */
	private final EStorageMimeType mimeTypeOfSourceConfig;

	/**
	 * The mime type supplies the extension appended to backup file names and is handed to the
	 * storage manager on the pre-N write path.
	 */
	public BaseTrialToProWebiCalOvertake(final EStorageMimeType mimeTypeOfSourceConfig) {
		super();
		this.mimeTypeOfSourceConfig = mimeTypeOfSourceConfig;
	}

	protected abstract IApplicationState getBackupAppDataConfigsState();

	public abstract BaseNovelStorageAccess getStorageManager();

	protected abstract void fireApplicationState(final ApplicationStateEvent notificationToSend);

	/**
	 * @return authority of the file provider.
	 */
	protected abstract String fileProviderAuthority();

	protected abstract Context getApplicationContext();

	protected abstract List<ComplexDataSourceExport> getAllComplexDataStoragesToBackup();

	protected abstract List<DataEntryAppDBStorage> getAppDataStorageForComplexConfig(
			final ComplexDataSourceExport complexConfigToGetAppDBEntriesFor);

	/**
	 * Called for every element of the gathered list after serialization, so the file holds each
	 * configuration's state from before it was disabled.
	 */
	protected abstract void disableAndStoreChangedComplexConfig(final ComplexDataSourceExport complexConfigToDisable);

	/**
	 *
	 * @return summarized information about the webicals to export.
	 * @param resetPassword whether password should be cleaned up.
	 */
	public List<DeviceDataStorage> BackUpComplexConfigsToFile(final boolean resetPassword) {
		// One summary per exported configuration, returned even when writing the file fails.
		final List<DeviceDataStorage> summarizeBackupInformation = new ArrayList<>();
		final List<ExportObjectForTrialToPro<ComplexDataSourceExport, DataEntryAppDBStorage>> ExportObjects = new ArrayList<>();
		// Fetched once and embedded in every export object; restore compares it with
		// doesDeviceIDMatchToThisDevice.
		final String deviceLicenseID = getLicenseChecker().GetIdForManualLicensing();

		final List<ComplexDataSourceExport> complexConfigurationsToBackup = getAllComplexDataStoragesToBackup();

		if (ListHelper.HasValues(complexConfigurationsToBackup)) {
			for (final ComplexDataSourceExport complexConfig : complexConfigurationsToBackup) {
				// Null or invalid configurations are neither exported nor summarized, but the
				// later loop still passes them to disableAndStoreChangedComplexConfig.
				if (complexConfig != null && complexConfig.isValid()) {
					publishNotificationExportComplexConfig(complexConfig);

					// This changes the configuration object itself before serialization, so the
					// file holds an empty password. The same object is later passed to
					// disableAndStoreChangedComplexConfig.
					if (resetPassword && complexConfig.hasPassword()) {
						complexConfig.resetPasswortToEmpty();
					}

					final List<DataEntryAppDBStorage> entriesInAppDen = getAppDataStorageForComplexConfig(complexConfig);

					// create ExportObject
					final ExportObjectForTrialToPro<ComplexDataSourceExport, DataEntryAppDBStorage> exportObjectPart =
							new ExportObjectForTrialToPro<>(
									complexConfig,
									entriesInAppDen,
									deviceLicenseID);

					ExportObjects.add(exportObjectPart);

					// An invalid export object stays in the list and is only logged.
					if (!exportObjectPart.isValid()) {
						MyLogger.Warn("Trial to pro backup is not valid!");
					}

					summarizeBackupInformation.add(complexConfig.getRelatedDeviceDataStorage());
				}
			}
		}

		// serialize everything together.
		final String exportResultSerialization = SerialisationHelper.objectToString((Serializable) ExportObjects);

		// Runs before the null check on the serialization, so configurations are disabled even
		// when no file gets written.
		if (ListHelper.HasValues(complexConfigurationsToBackup)) {
			for (final ComplexDataSourceExport complexConfig : complexConfigurationsToBackup) {
				disableAndStoreChangedComplexConfig(complexConfig);
			}
		}

		// With a null serialization no file is written and no state event is fired.
		if (exportResultSerialization != null) {
			// stores the reference to backup file.
			Uri outputFileLocation = null;

			// write file
			final String outputFileName = getFilenameForWebiCalProToTrialBackup();

			// On N and newer the file goes into the app's internal files directory and is shared
			// as a FileProvider content Uri. Older versions write through the storage manager with
			// Overwrite mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					final File outputFile = new File(getApplicationContext().getFilesDir(), outputFileName);
					// If the file already exists this returns false and is ignored;
					// FileOutputStream then truncates it, so a same-named backup is replaced.
					outputFile.createNewFile();
					final FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
					try {
						fileOutputStream.write(ByteUtils.fromToArray(exportResultSerialization));
					} finally {
						fileOutputStream.close();
					}

					// If anything in this block throws, outputFileLocation stays null and the
					// event below still fires with a null Uri.
					outputFileLocation = FileProvider.getUriForFile(getApplicationContext(), fileProviderAuthority(), outputFile);
				} catch (final Exception ex) {
					MyLogger.Log(ex, "Error failed to export webicals with file provider.");
				}
			} else {
				final SingleValueResult<Uri> createFileResult = getStorageManager().writeFileToAppStorage(
						ByteUtils.fromToArray(exportResultSerialization),
						outputFileName, mimeTypeOfSourceConfig, EWriteFileMode.Overwrite);

				// The result is taken without checking for errors, so a failed write can yield a
				// null Uri in the event.
				outputFileLocation = createFileResult.getResult();
			}

			// enqueue message file was created.
			fireApplicationState(new ApplicationStateEvent(getBackupAppDataConfigsState(),
					ApplicationStateType.PieceOfWork, "Exported Data Source Configuration", outputFileLocation));
		} else {
			MyLogger.Error("Can not export webicals together with metadata, export serialization was null");
		}

		return summarizeBackupInformation;
	}

	/**
	 * The name is the fixed prefix ending in a dot, then the subclass's date string, then the mime
	 * type's main extension.
	 */
	private String getFilenameForWebiCalProToTrialBackup() {
		final String currentDate = GetDateForFileName();
		final String outputFileName = BaseWebiCalBackupName + currentDate
				+ mimeTypeOfSourceConfig.MAIN_FILE_EXTENSION;

		return outputFileName;
	}

	protected abstract String GetDateForFileName();

	/**
	 * The device-ID check is the result only below Android M and when the install source is
	 * Undefined. A store install or any M+ device forces true, so on M+ this always returns true.
	 */
	private boolean isTrialToProFileFromThisDevice(final ExportObjectForTrialToPro exportDataEntry) {
		boolean isFromSameDevice = exportDataEntry != null
				&& getLicenseChecker().doesDeviceIDMatchToThisDevice(exportDataEntry.getDeviceLicenseID());

		// special case when the app was installed through a store
		if (getAppInstalledFrom().appWasInstalledFrom() != InstallSource.Undefined) {
			isFromSameDevice = true;
			MyLogger.Info("assuming that this trial is from this device as it is installed through a store");
		}

		// special case when app is installed on a newer api.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isFromSameDevice = true;
			MyLogger.Info("assuming that this trial is from this device as android M (6) or newer is used");
		}

		return isFromSameDevice;
	}

	protected abstract BaseAppInstalledFrom getAppInstalledFrom();

	protected abstract BaseLicenseHelper getLicenseChecker();

	protected abstract void restoreCompletedFinished();

	/**
	 * A read error on any file stops the loop, and later files are not read. A file with no lines
	 * is skipped silently. Each other file triggers either restoreCompletedFinished or the failure
	 * dialog on its own.
	 */
	public void RestoreWebiCalsFromBackup(final List<Uri> filesToReadWebiCalsInformationFrom) {
		if (ListHelper.HasValues(filesToReadWebiCalsInformationFrom)) {
			for (final Uri backupFile : filesToReadWebiCalsInformationFrom) {
				MyLogger.Info("Backup file to restore: " + backupFile);

				final SingleValueResult<List<String>> readResult = getStorageManager().readTextFile(backupFile);
				if (readResult.haveErrorsOccured()) {
					MyLogger.Warn("Errors occured when reading backup data from webical sources (trial to pro). Stopping the process. Error: ");
					return;
				}

				final List<String> backupFileContent = readResult.getResult();
				if (ListHelper.HasValues(backupFileContent)) {
					// Lines are concatenated with an empty separator before deserialization, so
					// line breaks are not part of the serialized string.
					if (RestoreWebiCalsFromBackup(StringUtilsNew.CombineStrings(backupFileContent, "", true))) {
						restoreCompletedFinished();
					} else {
						displayOkDialog(R.string.BackupRestoreFailed);
					}
				}
			}
		}
	}

	protected abstract SyncAccountBackupState createSyncAccount(final ComplexDataSourceExport complexDataSourceExport);

	protected abstract void prepareAndStoreConfiguration(final SyncAccountBackupState machtedSyncAccountName,
			final boolean matchDeviceID, final ExportObjectForTrialToPro<ComplexDataSourceExport,
					DataEntryAppDBStorage>
			restoreExportObject);

	protected abstract void publishNotificationExportComplexConfig(final ComplexDataSourceExport complexConfig);

	protected abstract void publishNotificationRESTOREDComplexConfig(final ComplexDataSourceExport complexConfig);

	protected abstract void displayOkDialog(final int okDialogMessage);

	/**
	 * @return true if at least one config was restored.
	 * @param webicalBackupInformation
	 *            the serialized information about webicals.
	 */
	@SuppressWarnings("unchecked")
	private boolean RestoreWebiCalsFromBackup(final String webicalBackupInformation) {
		// The flag becomes true after the first valid export object is handed to
		// prepareAndStoreConfiguration.
		boolean atLeastOneConfigWasRestored = false;

		final Object deserialisierungsresultObject = SerialisationHelper
				.stringToObject(webicalBackupInformation);

		if (deserialisierungsresultObject != null) {
			// Only an ArrayList is accepted. The cast below does not check element types, so a
			// wrong element type would surface only when an element is used.
			if (deserialisierungsresultObject instanceof ArrayList) {
				ArrayList<ExportObjectForTrialToPro<ComplexDataSourceExport, DataEntryAppDBStorage>> restoreExportObjects;

				restoreExportObjects =
						(ArrayList<ExportObjectForTrialToPro<ComplexDataSourceExport, DataEntryAppDBStorage>>)
								deserialisierungsresultObject;

				MyLogger.Debug("Amount of webicals to restore from trial:" + restoreExportObjects.size());

				for (final ExportObjectForTrialToPro<ComplexDataSourceExport, DataEntryAppDBStorage>
						restoreExportObject : restoreExportObjects) {
					if (restoreExportObject.isValid()) {
						final ComplexDataSourceExport complexConfig =
								restoreExportObject.getWebical();

						// The sync account and the restore notification are made before the resets
						// below, so both hooks see the configuration exactly as read from the
						// file.
						final SyncAccountBackupState machtedSyncAccountName = createSyncAccount(complexConfig);
						publishNotificationRESTOREDComplexConfig(complexConfig);

						// reset volatile information and the db id of the restored config
						complexConfig.resetVolatileInformation();
						// The database ID goes back to its default before storing, so the stored
						// configuration does not carry the exporting install's ID.
						complexConfig.resetDBIdToDefault();

						final boolean matchDeviceID =
								isTrialToProFileFromThisDevice(restoreExportObject);
						if (!matchDeviceID) {
							MyLogger.Debug("The trial to pro backup is not from this device!");
						}

						// The device-match flag is passed on so the subclass can decide how to
						// store the configuration; a mismatch is only logged here.
						prepareAndStoreConfiguration(machtedSyncAccountName, matchDeviceID, restoreExportObject);

						// used for result.
						atLeastOneConfigWasRestored = true;
					} else {
						MyLogger.Warn("Trial to pro backup is not valid!");
					}
				}
			} else {
				MyLogger.Error("Trial to pro backup does not seem to be the correct object");
			}
		} else {
			MyLogger.Error("Can not restore Trial to pro backup because serialization result was null");
		}

		return atLeastOneConfigWasRestored;
	}
}
