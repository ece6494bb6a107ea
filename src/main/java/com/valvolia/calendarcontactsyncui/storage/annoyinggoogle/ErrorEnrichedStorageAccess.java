/*
 * Wraps the base routing so that every read and write, after delegating to the superclass, records
 * its result as a step in one GeneralTestResult per instance. TestConnection clears that store,
 * reads the file as text and, if a validator is given, adds a validation step, then returns the
 * same live store. Scanning passes straight through and records nothing.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.content.Context;
import android.net.Uri;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.util.List;

public abstract class ErrorEnrichedStorageAccess extends BaseNovelStorageAccess implements INovelStorageAccess
{
    /**
     * One store per instance, never replaced; getRawTestResultStore and TestConnection hand out
     * this same object, so later calls keep changing what callers hold.
     */
    private GeneralTestResult testResultStore = new GeneralTestResult();

    public ErrorEnrichedStorageAccess(Context applicationContext, EKnownApps appType)
    {
        super(applicationContext, appType);
    }

    @Override
    public IReadableTestResult getRawTestResultStore()
    {
        return this.testResultStore;
    }

    @Override
    public List<FileComplex> scanDirectory(Uri startDirectory, EStorageMimeType fileType, IScannedSomethingCallback... scannedCallback)
    {
        // Pure pass-through: scans leave no step in the store.
        return super.scanDirectory(startDirectory, fileType, scannedCallback);
    }

    @Override
    public SingleValueResult<List<String>> readTextFile(Uri fileUri)
    {
        // super.readTextFile calls readFile, which dispatches to the override below. The byte
        // result is recorded under DownlodInitalTestData first, then this line's text result is
        // recorded under that step kind again.
        SingleValueResult<List<String>> rawResult = super.readTextFile(fileUri);
        this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, rawResult));
        return  rawResult;
    }

    @Override
    public SingleValueResult<List<List<Byte>>> readFile(Uri fileUri)
    {
        SingleValueResult<List<List<Byte>>> rawResult = super.readFile(fileUri);
        this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, rawResult));
        return  rawResult;
    }

    @Override
    public ResultBase writeFile(byte[] data, Uri uri, EWriteFileMode mode)
    {
        ResultBase result = super.writeFile(data, uri, mode);
        // Writes record the payload bytes alongside the result, under UpdateData.
        this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, result, data));
        return result;
    }

    @Override
    public SingleValueResult<Uri> writeFileToFolder(byte[] data, String fileName, Uri folderUri, EStorageMimeType fileMime, EWriteFileMode mode)
    {
        SingleValueResult<Uri> result = super.writeFileToFolder(data, fileName, folderUri, fileMime, mode);
        // Creating writes share the CreateData step with writeFileToAppStorage, so whichever runs
        // last is recorded under that kind.
        this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, result, data));
        return  result;
    }

    @Override
    public SingleValueResult<Uri> writeFileToAppStorage(byte[] data, String fileName, EStorageMimeType fileMime, EWriteFileMode mode)
    {
        SingleValueResult<Uri> result = super.writeFileToAppStorage(data, fileName, fileMime, mode);
        this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, result, data));
        return  result;
    }

    @Override
    public GeneralTestResult TestConnection(Uri fileUri, DownloadContentCompare contentValidation)
    {
        // Clearing first makes the returned store reflect only this test, not earlier reads or
        // writes.
        this.testResultStore.ClearOldSteps();

        // Calling the overridden readTextFile records the read steps into the freshly cleared
        // store.
        SingleValueResult<List<String>> rawResult = this.readTextFile(fileUri);

        // With no validator, the result holds only the read steps and no ValidateDownloadedData
        // step.
        if (contentValidation != null && rawResult != null)
        {
            boolean connectionIsGood = contentValidation.checkIfContainsRequiredInfo(rawResult.getResult());
            this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, connectionIsGood));
        }

        return this.testResultStore;
    }



}
