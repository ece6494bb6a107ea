/*
 * Runs the first step of importing a data file opened directly in the app. On creation it
 * registers for application state events, applies the speedy-import checkbox settings, then starts
 * a background task. That task reads byte lines from the intent's data URI through the storage
 * manager, or otherwise from the text form of the intent's extras. When reading ends, the lines go
 * into a shared list and parsing starts at once if speedy import is on; otherwise
 * continueWithImport starts it. When parsing finishes with importable data, the overview activity
 * opens, and when importing all data finishes, this activity closes.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvelor.ByteUtils;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityDirectFileImportEntryPoint extends BaseActivityBase {
	
	/**
	 * Filled only in ReadData.onPostExecute, so calling continueWithImport before reading ends
	 * passes an empty list.
	 */
	private final List<List<Byte>> availableLines = new ArrayList<List<Byte>>();

	/**
	 * Takes a View so a layout can use it as a click handler; the view itself is ignored.
	 */
	public void continueWithImport(final View v) {
		startParsingExtractedData(availableLines);
	}

	protected abstract boolean isSpeedyImportEnabled();

	protected abstract void startParsingExtractedData(List<List<Byte>> list);

	private void extractAndParseCalendarData() {
		try {
			final Intent intent = getIntent();
			getLoggerHelper();
			BaseLoggerHelper.Log(intent);

			final ReadData task = new ReadData(this);
			// The task runs in the background, so onCreate returns before any lines are available.
			task.execute(intent);
		} catch (final Exception e) {
			MyLogger.Log(e, "Initial intent handling error.");
		}
	}

	private void forwardToNextImportStepIfPossible() {
		if (isSpeedyImportEnabled()) {
			continueWithImport(findViewById(R.id.continueWithImportDirectFile));
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.new_direct_file_import_entry_point);
		} catch (final Exception e) {
			MyLogger.Log(e, "error initializing direct file import entry point");
		}

		// Registered before the read task starts, so a Finish event fired by the later steps
		// reaches the listener.
		registerForSytemEvents();
		getCheckboxHelper().handleSpeedyImportSettings(this);
		extractAndParseCalendarData();
	}

	private void registerForSytemEvents() {
		final com.valvolia.activities.impl.BaseActivityDirectFileImportEntryPoint thisActivity = this;
		// The listener is keyed by the concrete subclass's class name.
		getActivityStrategy().getAppEvents().addStateListener(getClass().getName(), new ApplicationStateListener() {

			@Override
			public void applicationStateEventOccurred(final ApplicationStateEvent evt) {
				// Only Finish events matter; all other event types are ignored.
				if (evt.getType() != ApplicationStateType.Finish) {
					return;
				}

				if (EGlobalApplicationState.isEquals(evt.get_applicationState(),
						EGlobalApplicationState.ParsingDataFile)) {
					// The overview opens only if the subclass reports data to import, so an empty
					// parse leaves the user on this screen.
					if (isAnyNonComplexConfigDataAvailableForImport()) {
						BaseActivityParsedDataOverviewAndSelector.startNewActivity(thisActivity,
								getActivityClassToShowParsedDat(),
								BaseActivityParsedDataOverviewAndSelector.ImportExportMode.UsedForImport);
					}
				} else if (EGlobalApplicationState.isEquals(evt.get_applicationState(),
						EGlobalApplicationState.ImportAllData)) {
					finish();
				}
			}
		});
	}

	@Override
	protected void finishedHandlingPermissionGranting() {
	}

	protected abstract BaseNovelStorageAccess getStorageManager();

	protected abstract BaseCheckboxHelper getCheckboxHelper();

	protected abstract boolean isAnyNonComplexConfigDataAvailableForImport();

	protected abstract <A extends BaseActivityParsedDataOverviewAndSelector> Class<A> getActivityClassToShowParsedDat();

	protected abstract String getDataTypeSpecificHeader();

	protected abstract BaseLoggerHelper getLoggerHelper();

	private class ReadData extends BaseAsyncTaskWithProcessBar<Intent, Void, List<List<Byte>>> {
		public ReadData(final Context context) {
			super(context, EGlobalApplicationState.ReadingData, R.string.FullFileSystemSearchProcessDialog);
		}

		@Override
		protected List<List<Byte>> doInBackground(final Intent... args) {
			List<List<Byte>> lines = new ArrayList<List<Byte>>();
			if (ArrayHelper.HasValues(args) && args[0] != null) {
				try {
					final Intent intent = args[0];
					if (intent.getData() == null) {
						if (intent.getExtras() != null) {
							// With a header X, the delimiters are "BEGIN:X" and "END:X".
							final String startDelim = "BEGIN:" + getDataTypeSpecificHeader();
							final String endDelim = "END:" + getDataTypeSpecificHeader();

							final Bundle extras = intent.getExtras();
							// reading the size unparcels the bundle so its text form lists the contents
							extras.size();
							final String fullContent = extras.toString();
							// Keeps the text from the first start delimiter through the end of the
							// last end delimiter. If the start delimiter is missing, indexOf gives
							// -1 and subSequence throws; the catch below then leaves lines empty.
							lines = ByteUtils.from(fullContent.subSequence(fullContent.indexOf(startDelim),
									fullContent.lastIndexOf(endDelim) + endDelim.length()).toString());
						}
					} else {
						// Reads the activity's own intent data, which is the same intent passed in
						// as args[0].
						final SingleValueResult<List<List<Byte>>> res = getStorageManager().readFile(getIntent().getData());
						if (res.hasValue()) {
							lines = res.getResult();
						} else {
							MyLogger.Warn("Reading the contact data file resulted in no useable information");
						}

						// Errors are only logged; any data read is still used.
						if (res.haveErrorsOccured()) {
							MyLogger.Warn("There were some errors observed during reading the contact data. Got data: "
									+ res.haveErrorsOccured() + "; Error text: " + res.getErrorText());
						}
					}
				} catch (final Exception e) {
					MyLogger.Log(e, "Something went wrong when reading files from direct file open");
				}
			}

			// Gives an empty list when args are missing, the intent has neither data nor extras,
			// or reading throws.
			return lines;
		}

		@Override
		protected void fireApplicationState(final ApplicationStateEvent evt) {
			getActivityStrategy().fireApplicationState(evt);
		}

		@Override
		protected void onPostExecute(final List<List<Byte>> result) {
			super.onPostExecute(result);
			// Cleared first so that a repeated read does not duplicate lines.
			availableLines.clear();
			availableLines.addAll(result);
			// Runs on the UI thread after the lines are stored, so the import step sees the full
			// list.
			forwardToNextImportStepIfPossible();
		}
	}
}
