/*
 * Stores files for one app on the legacy file system, using plain file paths wrapped in Uris.
 * Writes pick a folder (by default the app folder under external storage), optionally zip the
 * bytes, ensure the type's main extension and pick a free name before writing. Reads load a whole
 * file and split it into lines of bytes. Scans walk a folder tree, collect files whose name ends
 * with one of the type's extensions, and report each folder and match to the given callbacks.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ixvelor.ByteUtils;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valretor.StringUtilsNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseLegacyStorage extends BaseStorage implements IBaseStorage
{

	public BaseLegacyStorage(Context context, EKnownApps appType)
	{
		super(context, appType);
	}

	public static Uri getAppStoreLocationUri(EKnownApps appType, String fileName)
	{
		// Appends the file name as a last path segment to the app folder Uri, which that call
		// creates if missing.
		Uri combined = BaseLegacyStorage.getAppStoreLocationUri(appType);

		return combined.buildUpon().appendPath(fileName).build();
	}

	protected static Uri getAppStoreLocationUri(EKnownApps appType)
	{
		// the storage root as a fallback, the Documents folder from API 19 on.
		String baseFolder = Environment.getExternalStorageDirectory().getPath();

		// From API 19 on the base becomes the Documents folder below external storage; below that
		// the storage root is used.
		if (Build.VERSION.SDK_INT >= 19)
			baseFolder = StringUtilsNew.CombineFilePathParts(Environment.getExternalStorageDirectory().getPath(), Environment.DIRECTORY_DOCUMENTS);

		String combined = StringUtilsNew.CombineFilePathParts(baseFolder, appType.appFolderName);

		File dirObj = new File(combined);

		if (!dirObj.exists())
		{
			dirObj.mkdirs();
		}

		return Uri.fromFile(dirObj);
	}

	protected Uri getAppStoreLocationUri()
	{
		return BaseLegacyStorage.getAppStoreLocationUri(this.getAppType());
	}

	private boolean doesFileExist(Uri uri)
	{
		if (uri != null)
		{
			try
			{
				// Any failure to open the stream, not only a missing file, counts as "does not
				// exist".
				InputStream iStream = getApplicationContext().getContentResolver().openInputStream(uri);

				iStream.close();

				return true;
			}
			catch (Exception ex)
			{
			}
		}

		return false;
	}

	private Uri createAUniqueFileName(Uri dir, String filename)
	{
		// Prefixes a counter to the original name until no file opens: for "notes.txt" it tries
		// "notes.txt", then "1_notes.txt", then "2_notes.txt".
		int counter = 0;
		String uniqueFileName = filename;

		while (true)
		{
			Uri newFullPath = dir.buildUpon().appendPath(uniqueFileName).build();

			if (!doesFileExist(newFullPath))
				return newFullPath;

			counter++;
			uniqueFileName = counter + "_" + filename;
		}
	}

	private void makeDirIfNotExist(Uri filePath)
	{
		File newFile = new File(filePath.getPath());

		// A path ending in "/" is taken as the folder itself; otherwise only the parent is
		// created, so "/a/b/c.txt" creates "/a/b".
		if (!filePath.getPath().endsWith("/"))
		{
			newFile = new File(newFile.getParent());
		}

		newFile.mkdirs();
	}

	@Override
	public List<List<Byte>> readFile(Uri resource) throws Exception
	{
		List<List<Byte>> data = new ArrayList<List<Byte>>();

		File f = new File(resource.getPath());

		if (!f.exists())
		{
			// fallback: resolve the path relative to the external storage.
			f = new File(Environment.getExternalStorageDirectory(), resource.getPath());
		}

		FileInputStream fIs = new FileInputStream(f);

		try
		{
			byte[] bytes = new byte[(int) f.length()];

			fIs.read(bytes);

			// split into separate lines and return the data.
			data = ByteUtils.splitBytesIntoLines(ByteUtils.from(bytes));
		}
		finally
		{
			fIs.close();
		}

		return data;
	}

	@Override
	public Uri writeFile(byte[] content, Uri resource, EWriteFileMode fileMode) throws Exception
	{
		// Replaces characters such as ":" or "?" in the path with "_" and keeps only the path, so
		// the returned Uri has no scheme.
		resource = sanitizeUri(resource);

		makeDirIfNotExist(resource);

		File newFile = new File(resource.getPath());

		// Overwrite removes the old file first; only Append opens the stream in append mode, so
		// other modes write from the start of the file.
		if (fileMode == EWriteFileMode.Overwrite)
		{
			if (newFile.exists())
				newFile.delete();
		}

		newFile.createNewFile();

		FileOutputStream fos = new FileOutputStream(newFile, fileMode == EWriteFileMode.Append);

		try
		{
			fos.write(content);
		}
		finally
		{
			fos.close();
		}

		return resource;
	}

	private Uri sanitizeUri(Uri src)
	{
		String path = src.getPath();
		String[] illegalCharacters = new String[] { "|", "\\", "?", "*", "<", "\"", ":", ">" };

		for (int i = 0; i < illegalCharacters.length; i++)
		{
			path = path.replace(illegalCharacters[i], "_");
		}

		return new Uri.Builder().path(path).build();
	}

	@Override
	public Uri writeFileToFolder(byte[] content, String filename, Uri folder, EStorageMimeType mimeType, EWriteFileMode fileMode) throws Exception
	{
		// Zipping happens before the extension and unique name are chosen, so the stored bytes are
		// the archive.
		if (mimeType == EStorageMimeType.ZipFile)
		{
			content = this.zipBytes(content, filename);
		}

		// The extension is added before uniqueness is checked, so the counter prefix goes in front
		// of the full name, e.g. "1_report.zip".
		Uri uniqueFullPath = createAUniqueFileName(folder, mimeType.ensureFileExtension(filename));

		return this.writeFile(content, uniqueFullPath, fileMode);
	}

	@Override
	public Uri writeFileToAppStorage(byte[] content, String filename, EStorageMimeType mimeType, EWriteFileMode fileMode) throws Exception
	{
		return writeFileToFolder(content, filename, getAppStoreLocationUri(), mimeType, fileMode);
	}

	@Override
	public List<FileComplex> scanDirectory(Uri complexPath, EStorageMimeType mimeType, IScannedSomethingCallback... callbacks)
	{
		List<FileComplex> foundFiles = new ArrayList<FileComplex>();
		File dir = new File(complexPath.getPath());

		// A path that names a file yields at most that one file, without calling any callback.
		if (dir.isFile()) // check whether the user selected a file directly
		{
			if (mimeType.matches(dir))
			{
				foundFiles.add(FileComplex.of(dir));
			}

			return foundFiles;
		}

		final int maxDeepness = 10;

		fillDirectoryFileNamesRecursively(foundFiles, dir, mimeType, maxDeepness, callbacks);

		return foundFiles;
	}

	private void fillDirectoryFileNamesRecursively(List<FileComplex> Destination, File folder, EStorageMimeType mimeType, int maxFolderDeepness,
			IScannedSomethingCallback... callbacks)
	{
		if (folder == null)
			return;

		try
		{
			// If listFiles returns null, the loop throws and the catch below ends this folder, so
			// it adds nothing.
			for (File child : folder.listFiles())
			{
				if (child.isDirectory())
				{
					if (ArrayHelper.HasValues(callbacks))
					{
						for (IScannedSomethingCallback callback : callbacks)
						{
							// Folders are reported before they are entered, so callbacks see a
							// parent before any of its contents.
							callback.scannedADirectory(Uri.fromFile(child));
						}
					}

					fillDirectoryFileNamesRecursively(Destination, child, mimeType, maxFolderDeepness - 1, callbacks);
				}
				else
				{
					if (mimeType.matches(child))
					{
						// The file is added to the list before the callbacks receive it.
						FileComplex theFile = FileComplex.of(child);

						Destination.add(theFile);

						if (ArrayHelper.HasValues(callbacks))
						{
							for (IScannedSomethingCallback callback : callbacks)
							{
								callback.foundAFile(theFile);
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// some directories can't be accessed, log this and keep what was found so far.
			MyLogger.Log(ex, "Error scanning a legacy directory. Note, security permissions prevent us to access some directories, tried dir: " + folder);
		}
	}
}
