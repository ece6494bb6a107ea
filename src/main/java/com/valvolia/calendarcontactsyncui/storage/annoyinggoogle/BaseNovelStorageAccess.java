/*
 * Routes each file operation to a backend for content-scheme URIs (Modern) or for everything else
 * (Legacy), and returns result objects instead of throwing. Operations on an existing Uri pick the
 * backend from that Uri's scheme. Writes into a folder or app storage pick it from the Android
 * version alone. A new backend is built from the stored context and app type on every call.
 * Backend exceptions are logged and stored as error text on the returned result, except in
 * scanning, which is not wrapped.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixvelor.ByteUtils;
import com.galsaRo.MyLogger;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.List;

//This is some kind of virtual class that we'll use the pseudo-organise the file access
//We may want some composition strategy pattern here and there
public abstract class BaseNovelStorageAccess implements INovelStorageAccess
{
    /**
     * Modern serves content-scheme URIs and Legacy serves every other URI, including a null one.
     */
    public static enum EStorageManagerType
    {
        Modern,
        Legacy;

        public static EStorageManagerType fromUri(Uri uri)
        {
            return isContentUri(uri) ? EStorageManagerType.Modern : EStorageManagerType.Legacy;
        }
    };

    private Context applicationContext;
    private EKnownApps appType;

    public BaseNovelStorageAccess(Context applicationContext, EKnownApps appType)
    {
        this.appType = appType;
        this.applicationContext = applicationContext;
    }

    /**
     * The OR reduces to the KitKat check, since any version that passes the Lollipop check also
     * passes KitKat.
     */
    public static boolean canUseStorageManager()
    {
        return canUseStorageManagerOpenDocument() || canUseStorageManagerOpenTree();
    }

    /**
     * This is true only above Android 10 (Q), so Q itself still gets the legacy backend by
     * default.
     */
    public static boolean mustUseModernStorageManager()
    {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    public static boolean canUseStorageManagerOpenDocument()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean canUseStorageManagerOpenTree()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Below or at Q this returns a file-scheme Uri, so fromUri maps it to Legacy; above Q it
     * returns a MediaStore content Uri and maps to Modern.
     */
    public static Uri mainBaseStorageUri()
    {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? MediaStore.Files.getContentUri("external_primary") : Uri.fromFile(Environment.getExternalStorageDirectory());
    }

    //region General Helpers
    //This is not perfectoin. Rather rubbish!
    private static boolean isContentUri(Uri uri)
    {
        // A null Uri counts as not content, so fromUri falls back to Legacy rather than failing.
        return uri != null && StringUtilsNew.ContainsIgnoreCaseAndNull(uri.getScheme(), "content");
    }

    private IBaseStorage getStorageManager(Uri uri)
    {
        return getStorageManager(EStorageManagerType.fromUri(uri));
    }

    public IBaseStorage getStorageManager(EStorageManagerType type)
    {
        // Nothing is cached, so each call gets a fresh backend and no backend state carries over
        // between operations.
        return type == EStorageManagerType.Modern ? new BaseModernStorage(this.applicationContext, this.appType) : new BaseLegacyStorage(this.applicationContext, this.appType);
    }

    private IBaseStorage getDefaultStorageManager()
    {
        // The backend is chosen by OS version, not by the target folder's scheme, so a file-scheme
        // folder Uri above Q still goes to the Modern backend.
        return getStorageManager(mustUseModernStorageManager() ? EStorageManagerType.Modern : EStorageManagerType.Legacy);
    }
    //endregion

    //region Scanning Methods
    @Override
    public List<FileComplex> scanDirectory(Uri startDirectory, EStorageMimeType fileType, IScannedSomethingCallback... scannedCallback)
    {
        // There is no try/catch here, so scan failures reach the caller, unlike every other
        // operation in this class.
        return getStorageManager(startDirectory).scanDirectory(startDirectory, fileType, scannedCallback);
    }
    //endregion

    //region Text file read
    @Override
    public SingleValueResult<List<String>> readTextFile(Uri fileUri)
    {
        // readFile may be overridden, so a subclass's readFile runs here.
        SingleValueResult<List<List<Byte>>> rawResult = readFile(fileUri);
        SingleValueResult<List<String>> textResult = SingleValueResult.undefined();
        // Any failure from the byte read is carried into the text result before decoding, so a
        // failed read returns its error with no text.
        textResult.copyErrorState(rawResult);

        try
        {
            // Decoding is skipped when the read produced no value, leaving the result undefined
            // apart from the copied error.
            if (rawResult.hasValue())
                textResult.setResult(ByteUtils.from(rawResult.getResult(), ByteUtils.UTF8_CharSet_Name));
        }
        catch (Exception ex)
        {
            // Decoding failures are reported the same way as read failures: logged, then set as
            // error text.
            MyLogger.Log(ex, "Error reading text file, location:" + fileUri);
            textResult.setErrorText(ex);
        }

        return textResult;
    }
    //endregion

    //region Read File
    @Override
    public SingleValueResult<List<List<Byte>>> readFile(Uri uri)
    {
        // The result stays undefined unless the backend returns; on an exception it holds only
        // error text.
        SingleValueResult<List<List<Byte>>> result = SingleValueResult.undefined();

        try
        {
            result.setResult(getStorageManager(uri).readFile(uri));
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error reading file, location:" + uri);
            result.setErrorText(e);
        }

        return result;
    }
    //endregion

    //region Write File
    @Override
    public ResultBase writeFile(byte[] data, Uri uri, EWriteFileMode mode)
    {
        // The result starts as no-error, and the Uri returned by the backend's writeFile is
        // discarded.
        ResultBase result = ResultBase.noError();

        try
        {
            getStorageManager(uri).writeFile(data, uri, mode);
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error writing file into app storage, location:" + uri);
            result.setErrorText(ex);
        }

        return result;
    }
    //endregion

    //region Write From defaults
    @Override
    public SingleValueResult<Uri> writeFileToFolder(byte[] data, String fileName, Uri folderUri, EStorageMimeType fileMime, EWriteFileMode mode)
    {
        SingleValueResult<Uri> result = SingleValueResult.undefined();

        try
        {
            // The backend comes from the OS version, not from folderUri.
            result.setResult(getDefaultStorageManager().writeFileToFolder(data, fileName, folderUri, fileMime, mode));
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error writing file into a folder, name:" + fileName + "; folder:" + folderUri);
            result.setErrorText(ex);
        }

        return result;
    }

    @Override
    public SingleValueResult<Uri> writeFileToAppStorage(byte[] data, String fileName, EStorageMimeType fileMime, EWriteFileMode mode)
    {
        SingleValueResult<Uri> result = SingleValueResult.undefined();

        try
        {
            result.setResult(getDefaultStorageManager().writeFileToAppStorage(data, fileName, fileMime, mode));
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error writing file into app storage, name:" + fileName);
            result.setErrorText(ex);
        }

        return result;
    }
    //endregion
}
