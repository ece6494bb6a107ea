package com.misario.guidedconfiguration;

import com.galsaRo.MyLogger;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

public class TestResultDisplayHelper {

    public static String ConvertToDisplayString(GeneralTestResult testResult)
    {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        StringBuilder exceptionStrings = new StringBuilder();
        exceptionStrings.append(DisplayHelper.GetStringForId(R.string.TestResultExceptionHeader));
        exceptionStrings.append(newLine);

        SingleTestInformation[] testResults = testResult.getTestStepResult();

        result.append(DisplayHelper.GetStringForId(R.string.TestResultHeader));
        result.append(newLine);
        boolean foundException = false;

        for(SingleTestInformation testInformation : testResults)
        {
            String localText = GetDisplayStringForEnum(testInformation.getStep());
            result.append(localText);
            if(testInformation.isSucessfull())
            {
                result.append(DisplayHelper.GetStringForId(R.string.TestResultStateOk));
            }
            else
            {
                result.append(DisplayHelper.GetStringForId(R.string.TestResultStateFailed));
            }
            result.append(newLine);

            if(testInformation.getException() != null)
            {
                exceptionStrings.append(localText);
                exceptionStrings.append(newLine);
                exceptionStrings.append(testInformation.getException().getLocalizedMessage());
                exceptionStrings.append(newLine);
                exceptionStrings.append(newLine);
                foundException = true;
            }
        }

        if(testResult.hasAnyTestStepFailed() || foundException)
        {
            result.insert(0, newLine);
            result.insert(0, newLine);
            result.insert(0, DisplayHelper.GetStringForId(R.string.TestDialogResultErrorHelpHint));
        }

        if(foundException)
        {
            result.insert(0, newLine);
            result.insert(0, DisplayHelper.GetStringForId(R.string.TestResultExceptionIndication));

            result.append(newLine);
            result.append(newLine);
            result.append(exceptionStrings.toString());
        }
        return result.toString();
    }

    private static String GetDisplayStringForEnum(TestStep testStep) {
        String result = "";
        switch (testStep) {
            case FindServer:
                result = DisplayHelper.GetStringForId(R.string.TestResultFindServer);
                break;
            case GenericError:
                result = DisplayHelper.GetStringForId(R.string.TestResultGeneralError);
                break;
            case LogIn:
                result = DisplayHelper.GetStringForId(R.string.TestResultLogin);
                break;
            case SupportsAllTheNecessaryOperations:
                result = DisplayHelper.GetStringForId(R.string.TestResultSupportsAllFeatures);
                break;
            case FindPlaceToStoreData:
                result = DisplayHelper.GetStringForId(R.string.TestResultFoundCalendars);
                break;
            case DownlodInitalTestData:
                result = DisplayHelper.GetStringForId(R.string.TestResultTestDataDownload);
                break;
            case ValidateDownloadedData:
                result = DisplayHelper.GetStringForId(R.string.TestResultTestDataContainsCalendar);
                break;
            case CreateData:
                result = DisplayHelper.GetStringForId(R.string.TestResultCreateData);
                break;
            case UpdateData:
                result = DisplayHelper.GetStringForId(R.string.TestResultEditData);
                break;
            case DeleteData:
                result = DisplayHelper.GetStringForId(R.string.TestResultDeleteData);
                break;
            default:
                MyLogger.Debug("No translation available for:" + testStep);
                break;
        }
        return result;
    }
}
