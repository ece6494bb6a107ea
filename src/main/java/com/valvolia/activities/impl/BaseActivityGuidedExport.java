/*
 * Offers three ways to export device data to a file: into the app folder, through a share action,
 * or to a location the user picks with the Android document provider. The first two pass a file
 * name and the compress checkbox state straight to the subclass's executExportUserAction. The
 * document provider path first launches a create-document picker and finishes in onActivityResult,
 * which hands the chosen Uri to the abstract exportWithDocumentProvider. onCreate suggests a file
 * name built from the just-exported storages, a subclass default and a timestamp, and wires the
 * automatic-name checkbox to keep that suggestion.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.IDeviceDataStorage;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseModernStorage;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class BaseActivityGuidedExport<DeviceDataStorage extends IDeviceDataStorage>
		extends BaseActivityBase {

	/**
	 * Request code for the create-document picker; onActivityResult acts only on results that
	 * carry it.
	 */
	protected final int RequestCodeStorageAcessFramework = 486456;

	public enum ExportModes {
		AppFolder,
		Share
	};

	private void checkDockumentProviderAPIAvailability() {
		boolean canUseStorageManagerOpenDocument = BaseNovelStorageAccess
				.canUseStorageManagerOpenDocument();
		// When the open-document API cannot be used, the document provider button is hidden,
		// leaving only the app folder and share options.
		if (!canUseStorageManagerOpenDocument) {
			View findViewById = findViewById(R.id.documentProviderExport);
			findViewById.setVisibility(View.GONE);
		}
	}

	public void exportToAppFolder(View v) {
		initExport(ExportModes.AppFolder);
	}

	public void exportToMailBluetoothShare(View v) {
		initExport(ExportModes.Share);
	}

	public void exportWithDocumentProvider(View v) {
		try {
			EStorageMimeType exportFileMimetype = getExportFileMimetype();
			// A compressed export is offered to the picker as a zip file instead of the subclass's
			// own type.
			if (shouldCompress()) {
				exportFileMimetype = EStorageMimeType.ZipFile;
			}

			Intent intentToCreateFile = BaseModernStorage.getIntentToCreateFile(getFileName(),
					exportFileMimetype);

			startActivityForResult(intentToCreateFile, RequestCodeStorageAcessFramework);
		} catch (Exception e) {
			MyLogger.Log(e, "Failed to use storage provider api during export");
			getActivityStrategy().displayToast(R.string.DocumentProviderNotAvailableWarning);
		}
	}

	/**
	 * @return the current date and time, formatted for use in the export file name
	 */
	protected String getCurrentDateTime() {
		// The quoted underscore separates date from time, giving year-month-day_hour-minute-second
		// with hyphens inside each half, so the result contains no colons or spaces.
		String format = new SimpleDateFormat("yyyy-MM-dd'_'HH-mm-ss")
				.format(new Date(System.currentTimeMillis()));
		return format;
	}

	/**
	 * Joins the names of the just-exported storages, each followed by "_", and skips null entries
	 * and blank names. For example, names "Work" and "Home" give "Work_Home_", and a null or empty
	 * list gives "".
	 */
	private String getExportCalendarNames() {
		String name = "";
		List<DeviceDataStorage> justExportedDataStorages = getJustExportedDataStorages();
		boolean hasValues = ListHelper.HasValues(justExportedDataStorages);
		if (hasValues == false) {
			return name;
		}

		for (DeviceDataStorage iDeviceDataStorageFull : justExportedDataStorages) {
			if (iDeviceDataStorageFull == null) {
				// ignore it silent;
				continue;
			} else {
				String nameDeviceDataStorage = iDeviceDataStorageFull.getName(this);
				if (StringUtilsNew.IsNotNullOrEmpty(nameDeviceDataStorage) == false) {
					continue;
				}

				name = name + nameDeviceDataStorage + "_";
			}
		}
		return name;
	}

	protected String getFileName() {
		FancyEditText etFilename = (FancyEditText) findViewById(R.id.etFilename);
		// Takes the first non-empty value of the typed text, the hint and the subclass default,
		// then makes sure the export type's extension is on it.
		String returnFristNoneEmptyOrNull = StringUtilsNew.returnFristNoneEmptyOrNull(
				etFilename.getText(),
				etFilename.getHint(),
				generateDefaultFileName());
		EStorageMimeType exportFileMimetype = getExportFileMimetype();
		String ensureFileExtension = exportFileMimetype.ensureFileExtension(
				returnFristNoneEmptyOrNull);
		return ensureFileExtension;
	}

	protected abstract BaseNovelStorageAccess getStorageAccessHelper();

	private void handleAutomaticFileName() {
		CheckBox cbAutomaticFile = (CheckBox) findViewById(R.id.checkboxAutomaticFileName);
		cbAutomaticFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FancyEditText etFilename = (FancyEditText) findViewById(R.id.etFilename);
				// Checking the box locks the name field and restores the suggested name;
				// unchecking it lets the user edit the name.
				etFilename.setEnabled(isChecked == false);
				if (isChecked) {
					// call the default set just in case user selects the next
					// entities.
					setDefaultFileName();
				}
			}
		});
	}

	/**
	 * Triggers the export for the provided {@link ExportModes} and closes this activity.
	 * 
	 * @param exportMode
	 */
	private void initExport(final ExportModes exportMode) {
		executeAndClose(new Runnable() {

			@Override
			public void run() {
				// The file name and compress flag are read when the runnable runs, not when the
				// button is pressed.
				String fileName = getFileName();
				executExportUserAction(exportMode, fileName, BaseActivityGuidedExport.this
						.shouldCompress());
			}
		});
	}

	protected abstract void executExportUserAction(ExportModes exportMode, String fileName,
			boolean compress);

	@Override
	protected void finishedHandlingPermissionGranting() {
		// nothing todo here
	}

	/**
	 * Generates a default file name for the export.
	 * 
	 * @return default file name
	 */
	protected abstract String generateDefaultFileName();

	protected abstract EStorageMimeType getExportFileMimetype();

	protected abstract List<DeviceDataStorage> getJustExportedDataStorages();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results for other request codes are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeStorageAcessFramework) {
			if (data != null) {
				final Uri currentUri = data.getData();
				// Persistent permission is taken on the chosen Uri before the export runs.
				BaseModernStorage.takePersistentPermission(getApplicationContext(), currentUri);
				executeAndClose(new Runnable() {

					@Override
					public void run() {

						exportWithDocumentProvider(currentUri,
								BaseActivityGuidedExport.this.shouldCompress());
					}
				});
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_guided_export);
		checkDockumentProviderAPIAvailability();

		// The suggested name is set before the listener is attached, so it is filled in whatever
		// the checkbox's initial state.
		setDefaultFileName();
		handleAutomaticFileName();
	}

	private void setDefaultFileName() {
		FancyEditText etFilename = (FancyEditText) findViewById(R.id.etFilename);
		// Example: storages "Work" and "Home" with a default of "backup" give "Work_Home_backup_"
		// followed by the timestamp and the main file extension.
		String suggestFileName = getExportCalendarNames() + generateDefaultFileName() + "_"
				+ getCurrentDateTime() + getExportFileMimetype().MAIN_FILE_EXTENSION;
		etFilename.setText(suggestFileName, true);
	}

	protected boolean shouldCompress() {
		CheckBox cbCompress = (CheckBox) findViewById(R.id.checkboxCompress);
		boolean checked = cbCompress.isChecked();
		return checked;
	}

	protected abstract void exportWithDocumentProvider(Uri uri, boolean compress);
}
