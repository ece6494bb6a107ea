/*
 * Reads and writes text documents that the user picks through the Android Storage Access
 * Framework, opening each URI as a file descriptor through the content resolver. Subclasses supply
 * only the Context. Each String overload parses the text into a Uri and hands it to the Uri
 * overload. Read outcomes go into one shared GeneralTestResult, and read or write failures set an
 * error flag that nothing in this class clears. TestConnection resets the result, reads the URI,
 * and then lets a caller-supplied checker judge the lines.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.galsaRo.MyLogger;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IDownloadContentCompare;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseStorageAccessHelper implements IStorageAccess {
    protected abstract Context getApplicationContext();
    /**
     * Shared by ReadUri, WriteToUri(String) and TestConnection; only TestConnection clears it, so
     * steps from other calls pile up until the next test run.
     */
    protected GeneralTestResult testResultStore = new GeneralTestResult();
    /**
     * Set by failures in the read and write methods; a parse failure inside TestConnection does
     * not set it.
     */
    protected boolean _haveErrorsOccured = false;

    @Override
    public boolean canUseStoreageAccess(){
        //this is for android4.4 (api 19)
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    @Override
    @TargetApi(19)
    public void GainPersistanceAccess(Uri data) {
        try {
            // Keeps the picker's grant valid across app restarts; if the URI was not granted as
            // persistable, the platform throws, and the exception is only logged here.
            getApplicationContext().getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception ex){
            MyLogger.Log(ex, "There was an error when asking for persistend access.");
        }
    }

    @Override
    public boolean getHaveErrorsOccured() {
        return _haveErrorsOccured;
    }

    @Override
    @TargetApi(19)
    public Intent getIntentForStorageAcess(StorageReadMode mode){
        Intent retValue;
        if (StorageReadMode.OneTimeRead == mode)
            retValue = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        else{
            retValue = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        // OPENABLE limits the picker to documents that can be opened as streams; the wildcard type
        // plus EXTRA_MIME_TYPES then narrows the choice to text types.
        retValue.addCategory(Intent.CATEGORY_OPENABLE);
        retValue.setType("*/*");
        String[] mimeTypes= new String[] {"text/*"};
        retValue.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        return retValue;
    }

    @Override
    public List<String> ReadUri(String url) {
        List<String> returnValue = new ArrayList<>();
        try{
            Uri uri = Uri.parse(url);
            // The Uri overload catches its own exceptions, so this catch only sees failures from
            // parsing.
            returnValue = ReadUri(uri);

        } catch (Exception exparse) {
            MyLogger.Log(exparse, "There was when trying to parse the uri for Storage Access:" + url);
            testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, exparse));
            _haveErrorsOccured=true;
        }
        // On failure the caller gets an empty list, not null.
        return returnValue;
    }

    @Override
    public List<String> ReadUri(Uri uri)  {
        List<String> returnValue = new ArrayList<>();
        try {
            ParcelFileDescriptor pFileDescriptor =
                    getApplicationContext().getContentResolver().
                            openFileDescriptor(uri, "r");


            FileDescriptor fd = pFileDescriptor.getFileDescriptor();
            // FileReader decodes with the platform default charset, and readLine drops the line
            // terminators, so each list item is one line without its newline.
            BufferedReader breader = new BufferedReader(new FileReader(fd));
            String line;
            while((line = breader.readLine()) != null) {
                returnValue.add(line);
            }
            breader.close();
            pFileDescriptor.close();
            // Recorded only after every line has been read, so a partly read file counts as a
            // failure.
            testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, true));
        } catch (Exception ex){
            MyLogger.Log(ex, "There was an error when reading from storage access framework uri.");
            testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, ex));
            _haveErrorsOccured=true;
        }

        return returnValue;
    }

    @Override
    public GeneralTestResult TestConnection(String webAddress, IDownloadContentCompare downloadRander){
        // Cleared first so the returned result describes only this run.
        testResultStore.ClearOldSteps();
        Uri uri=null;
        try{
            uri = Uri.parse(webAddress);

        } catch (Exception exparse) {
            MyLogger.Log(exparse, "There was when trying to parse the uri for Storage Access:" + webAddress);
            testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, exparse));
        }

        // If parsing failed, uri stays null, reading is skipped, and the result holds only the
        // failed step.
        if (uri != null){
            List<String> downladedContent = ReadUri(uri);

            // ReadUri returns an empty list on failure, so the checker still runs and is asked to
            // judge no lines.
            if (downloadRander != null && downladedContent != null){
                testResultStore.addNewTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, downloadRander.checkIfContainsRequiredInfo(downladedContent)));
            }
        }
        // This is the shared object itself, so later calls on this helper change what the caller
        // holds.
        return testResultStore;
    }

    @Override
    public void WriteToUri(String url, String data){
        try{
            Uri uri = Uri.parse(url);
            WriteToUri(uri, data);
        } catch (Exception exparse) {
            MyLogger.Log(exparse, "There was when trying to parse the uri for Storage Access:" + url);
            testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, exparse));
            _haveErrorsOccured=true;
        }
    }

    @Override
    public void WriteToUri(Uri uri, String data) {
        try {
            ParcelFileDescriptor pFileDescriptor =
                    getApplicationContext().getContentResolver().
                            openFileDescriptor(uri, "wt");

            FileOutputStream fileOutputStream =
                    new FileOutputStream(pFileDescriptor.getFileDescriptor());
            // getBytes uses the platform default charset, matching what ReadUri decodes with.
            fileOutputStream.write(data.getBytes());

            fileOutputStream.close();
            pFileDescriptor.close();
        } catch (Exception ex){
            MyLogger.Log(ex, "There was an error when writing to the Storage Acess uri:" + uri);
            // Write failures only set the flag; no test step is added.
            _haveErrorsOccured=true;
        }
    }

    public enum StorageReadMode{
        OneTimeRead(),
        MultipleRead()
    }
}
