/*
 * Turns a connection test result into one localized plain-text report. The step list is written
 * first, one line per step marked ok or failed, while server error texts are gathered in a
 * separate section appended at the end. Notices are then stacked at the top by inserting at index
 * 0, so the last one inserted appears first. Two private lookups map each TestStep to a label and,
 * for some steps, to a fix hint.
 */
package com.valvolia.activities.support;

import android.content.Context;
import android.text.Html;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

public class TestResultDisplayHelper {
	
	/**
	 * Returns an empty string for a null context. If anything throws midway, it is logged and
	 * whatever text was built so far is returned.
	 */
	public static String ConvertToDisplayString(Context context, IReadableTestResult testResult) {

		if (context == null) {
			return "";
		}

		StringBuilder toDisplay = new StringBuilder();

		try {

			final String lineSeparator = System.getProperty("line.separator");
			StringBuilder exceptions = new StringBuilder();
			// The exception section starts with its header, but it is only appended when some step
			// carried error text.
			exceptions.append(context.getString(R.string.TestResultExceptionHeader));
			exceptions.append(lineSeparator);

			boolean exceptionsPresent = false;

			SingleTestInformation[] stepResults = testResult
					.getTestStepResult();

			toDisplay.append(context.getString(R.string.TestResultHeader));
			toDisplay.append(lineSeparator);

			for (SingleTestInformation stepResult : stepResults) {
				String displayTestName = GetDisplayStringForEnum(context,
						stepResult.getStep());
				toDisplay.append(displayTestName);
				toDisplay.append(" ");

				if (stepResult.isSucessfull()) {
					toDisplay.append(context
							.getString(R.string.TestResultStateOk));
				} else {
					toDisplay.append(context
							.getString(R.string.TestResultStateFailed));
				}

				toDisplay.append(lineSeparator);

				// A successful step can still carry error text; that alone triggers the exception
				// section and the help hint block below.
				if (StringUtilsNew.IsNotNullOrEmpty(stepResult.getErrorTextFromSystem())) {

					String systemExceptionTxt = stepResult
							.getErrorTextFromSystem();
					try {
						// Texts that mention html are converted to plain text; if the conversion
						// throws, the raw text is kept and the failure is logged.
						if (StringUtilsNew.ContainsIgnoreCaseAndNull(systemExceptionTxt,
								"html")) {
							systemExceptionTxt = Html.fromHtml(
									systemExceptionTxt).toString();
						}
					} catch (Exception e) {
						
						MyLogger.Log(e, 
								"Failed to string html from server error:"
										+ systemExceptionTxt);
					}

					exceptions.append(displayTestName);
					exceptions.append(lineSeparator);
					exceptions.append(systemExceptionTxt);
					exceptions.append(lineSeparator);
					exceptions.append(lineSeparator);
					exceptionsPresent = true;
				}
			}

			// Everything inserted later lands above this warning, so the hints and status lines
			// end up on top of it.
			if(testResult.indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen()) {				
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, context
						.getString(R.string.TestResultWrongCalDAV));
			}
			
			if (testResult.hasAnyTestStepFailed()
					|| exceptionsPresent) {
				// add hints how to fix the errors highlighted by the error
				// messages for each test.
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, context
						.getString(R.string.TestDialogResultErrorHelpHint));

				// Keeps exactly one extra blank line between the fix hints and the general help
				// hint, however many hints are added.
				boolean lineSeparatorAddedBeforeTemplate = false;

				// Each insert lands at index 0, so hints come out in reverse step order. If
				// FindServer and then LogIn failed, the LogIn hint is on top, the FindServer hint
				// below it, then a blank line and the general help hint.
				for (SingleTestInformation stepResult : stepResults) {
					if (!stepResult.isSucessfull()) {
						String anyFixingHintForTest = getTipsToFixForEnum(
								context, stepResult.getStep());

						// Steps without a fix hint yield an empty string and are skipped.
						if (StringUtilsNew.IsNotNullOrEmpty(anyFixingHintForTest)) {
							// only add a single line separator for all the
							// available templates.
							if (!lineSeparatorAddedBeforeTemplate) {
								toDisplay.insert(0, lineSeparator);
								lineSeparatorAddedBeforeTemplate = true;
							}

							toDisplay.insert(0, lineSeparator);
							toDisplay.insert(0, anyFixingHintForTest);
						}
					}
				}
			}

			// The indication goes above everything inserted so far, while the collected error
			// texts go after the step list.
			if (exceptionsPresent) {
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, context
						.getString(R.string.TestResultExceptionIndication));

				toDisplay.append(lineSeparator);
				toDisplay.append(lineSeparator);
				toDisplay.append(exceptions.toString());
			}

			// Reached only with no failed step and no error text. The success notice becomes the
			// first line, above the wrong-type warning if that was added.
			if (!testResult.hasAnyTestStepFailed() && !exceptionsPresent) {
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, lineSeparator);
				toDisplay.insert(0, context
						.getString(R.string.TestResultEverythingWasFine));
			}
		} catch (Exception e) {

			MyLogger.Log(e, "Error creating textual representation of server connection test");
		}

		return toDisplay.toString();
	}

	/**
	 * Maps a step to its localized label. A step without a case is logged and yields an empty
	 * string, so its line shows only the space and the state.
	 */
	private static String GetDisplayStringForEnum(Context context,
			TestStep testStep) {

		String displayTxt = "";

		if (context == null) {
			return "";
		}

		switch (testStep) {
		case CreateData:
			displayTxt = context.getString(R.string.TestResultCreateData);
			break;
		case DeleteData:
			displayTxt = context.getString(R.string.TestResultDeleteData);
			break;
		case DownlodInitalTestData:
			displayTxt = context
					.getString(R.string.TestResultTestDataDownload);
			break;
		case FindPlaceToStoreData:
			displayTxt = context.getString(R.string.TestResultFoundCalendars);
			break;
		case FindServer:
			displayTxt = context.getString(R.string.TestResultFindServer);
			break;
		case FindSourceCalendarToReadDataFrom:
			displayTxt = context
					.getString(R.string.TestResultFoundSourceCalendars);
			break;
		case LogIn:
			displayTxt = context.getString(R.string.TestResultLogin);
			break;
		case ValidateDownloadedData:
			displayTxt = context
					.getString(R.string.TestResultTestDataContainsCalendar);
			break;
		case UpdateData:
			displayTxt = context.getString(R.string.TestResultEditData);
			break;
		case SupportsAllTheNecessaryOperations:
			displayTxt = context.getString(R.string.TestResultSupportsAllFeatures);
			break;
		default:
			MyLogger.Debug("No translation available for:" + testStep);
			break;
		}

		return displayTxt;
	}

	/**
	 * Only five steps have a fix hint; any other step is logged and yields an empty string, which
	 * the caller skips.
	 */
	private static String getTipsToFixForEnum(Context context,
			TestStep testStep) {
		
		String displayTxt = "";

		if (context == null) {
			return "";
		}

		switch (testStep) {

		case ValidateDownloadedData:
			displayTxt = context.getString(R.string.FixHintValidateDownloadData);
			break;
		case FindPlaceToStoreData:
			displayTxt = context.getString(R.string.FixHintPlaceToStoreData);
			break;
		case FindServer:
			displayTxt = context.getString(R.string.FixHintFindServer);
			break;
		case LogIn:
			displayTxt = context.getString(R.string.FixHintLogin);
			break;
		case SupportsAllTheNecessaryOperations:
			displayTxt = context.getString(R.string.SupportsAllTheNecessaryOperations);
			break;
		default:
			MyLogger.Debug("No hint/tip to fix available for:" + testStep);			
			break;
		}

		return displayTxt;
	}
}
