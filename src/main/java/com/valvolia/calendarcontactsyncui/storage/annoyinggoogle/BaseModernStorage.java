/*
 * Reads and writes files through Android's content resolver and the Storage Access Framework,
 * builds the intents for picking, creating or browsing documents, and manages persistable URI
 * permissions. The static helpers store the URI chosen for each data source in a value store keyed
 * by its database id. cleanUpPersitatentAccessStorage later uses that store to release every
 * persisted document permission whose URI is no longer recorded for a relevant data source. The
 * instance methods get the application context from the base class. Writes to a folder or to app
 * storage first zip the content when the mime type is ZipFile, then add the extension and stream
 * the bytes out.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;

import com.base.NullHelper;
import com.ixvelor.ByteUtils;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.apps.EKnownApps;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseModernStorage extends BaseStorage implements IBaseStorage
{
	/**
	 * Name of the key-value store that maps a data source's database id string to its chosen
	 * document URI; both takePersistentPermission and the clean-up use it.
	 */
	private static final String BaseModernStorage_ValueStore = "BaseModernStorage_ValueStore";

	public BaseModernStorage(Context context, EKnownApps appType)
	{
		super(context, appType);
	}

	public static Intent getIntentToSelectFile()
	{
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);

		intent.setType("*/*");

		return intent;
	}

	public static void cleanUpPersitatentAccessStorage(Context context, List<IIdentifiableDataSource> relevantItems)
	{
		// keep these informations, but clean up the unneccassary persitent permissions.
		ValueStorageHelper vals = new ValueStorageHelper(context, BaseModernStorage_ValueStore);

		try
		{
			// With a null context or an empty list nothing is released, so an empty list keeps
			// every permission instead of dropping them all.
			if (context != null && ListHelper.HasValues(relevantItems))
			{
				// Persistable URI permissions exist only from API 19 on, so earlier versions have
				// nothing to release.
				if (Build.VERSION.SDK_INT < 19)
					return;

				vals.logStoredInformation();

				Set<Uri> toKeepUris = new HashSet<Uri>();

				// collect all the uris that should be kept.
				for (IIdentifiableDataSource identSource : relevantItems)
				{
					// A data source with no stored URI adds nothing here, so any permission it
					// once held is released in the loop below.
					Uri foundUri = vals.getUri(identSource.getDatabaseId().toString());

					if (foundUri != null)
						toKeepUris.add(foundUri);
				}

				// kill the rest of the unrelated ones.
				ContentResolver resolver = context.getContentResolver();

				for (UriPermission perm : resolver.getPersistedUriPermissions())
				{
					Uri permUri = perm.getUri();

					if (!DocumentFile.isDocumentUri(context, permUri))
					{
						continue; // we only deal with documents.
					}

					// A URI not in the keep set loses both read and write grants; for example,
					// with three persisted documents and two still recorded, exactly one is
					// released.
					if (!toKeepUris.contains(permUri))
					{
						resolver.releasePersistableUriPermission(permUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						MyLogger.Info("Releasing access permission for no longer used file, path: " + permUri);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// A failure partway through the loop stops the clean-up and is only logged, so later
			// permissions stay as they are.
			MyLogger.Log(ex, "Failed to refresh permissons and release unused ones.");
		}
	}

	// the primary external volume above API 29, the external files collection from API 11 on, otherwise none.
	private static Uri tryGetDefaultModernStorageUri()
	{
		Uri foundUri = null;

		if (Build.VERSION.SDK_INT > 29)
		{
			foundUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
		}
		else if (Build.VERSION.SDK_INT >= 11)
			foundUri = MediaStore.Files.getContentUri("external");

		return foundUri;
	}

	public static Intent getIntentToListFolderContent()
	{
		return getIntentToListFolderContent(null);
	}
	
	/**
	 * gets the intent to list a folder.
	 * @param topLevelDir the directory we start the search from.
	 */
	public static Intent getIntentToListFolderContent(Uri topLevelDir)
	{
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

		// A directory passed by the caller takes priority over the default volume URI; when both
		// are null the picker opens at its own starting place.
		Uri uriToCheck = NullHelper.coalesce(topLevelDir, tryGetDefaultModernStorageUri());

		if (uriToCheck != null)
		{
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriToCheck);
		}

		return intent;
	}

	public static Intent getIntentToCreateFile(String filename, EStorageMimeType mimeType)
	{

		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);

		// A null or empty name is replaced by "UndefinedName", so the title suggested to the user
		// always has a name and the mime type's extension.
		String fname = mimeType.ensureFileExtension(StringUtilsNew.IsNullOrEmpty(filename) ? "UndefinedName" : filename);

		intent.setType(mimeType.MIME_TYPE);

		intent.putExtra(Intent.EXTRA_TITLE, fname);

		return intent;
	}

	public static void takePersistentPermission(Context context, DatabaseId forDatasource, Uri uri)
	{
		// The URI is stored under the id before the permission is taken, so the mapping stays even
		// if taking the permission fails and is only logged.
		if (!DatabaseId.isDefined(forDatasource))
		{
			// only data sources stored in our database get a persistent permission.
			return;
		}

		new ValueStorageHelper(context, BaseModernStorage_ValueStore).setUri(forDatasource.toString(), uri);

		takePersistentPermission(context, uri);
	}

	public static void takePersistentPermission(Context context, Uri uri)
	{
		try
		{
			// A null context or uri does nothing. A resolver exception, for example a
			// SecurityException when the URI came without a persistable grant, is logged, not
			// thrown.
			if (context != null && uri != null)
			{
				if (Build.VERSION.SDK_INT < 19)
					return;

				// takes persistent permission for Android storage areas.
				context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Failed to take a permanent permisson on: " + uri);
		}
	}

	public static void releasePersistentPermission(Context context, Uri uri)
	{
		// This has no try/catch, unlike takePersistentPermission, so resolver exceptions reach the
		// caller.
		if (context != null && uri != null)
		{
			if (Build.VERSION.SDK_INT < 19)
				return;

			// releases persistent permission for Android storage areas.
			context.getContentResolver().releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}

	@Override
	public List<List<Byte>> readFile(Uri resource) throws Exception
	{
		// Reads the whole resource one byte at a time into a list of boxed bytes, which ByteUtils
		// then splits into lines; the entire file is held in memory.
		InputStream iStream = getApplicationContext().getContentResolver().openInputStream(resource);
		BufferedInputStream bistream = new BufferedInputStream(iStream);
		List<Byte> byteList = new ArrayList<Byte>();
		int b;

		try
		{
			while ((b = bistream.read()) != -1)
			{
				byteList.add((byte) b);
			}
		}
		finally
		{
			iStream.close();
			bistream.close();
		}

		return ByteUtils.splitBytesIntoLines(byteList);
	}

	private String getAppStoreLocationPath()
	{
		// For example, "Documents/" followed by the app's folder name; writeFileToAppStorage uses
		// it as the MediaStore relative path.
		return Environment.DIRECTORY_DOCUMENTS + "/" + this.getAppType().appFolderName;
	}

	public void takePersistentPermission(Uri uri)
	{
		BaseModernStorage.takePersistentPermission(getApplicationContext(), uri);
	}

	public void releasePersistentPermission(Uri uri)
	{
		BaseModernStorage.releasePersistentPermission(getApplicationContext(), uri);
	}

	@Override
	public Uri writeFile(byte[] content, Uri resource, EWriteFileMode fileMode) throws Exception
	{
		// A null mode falls back to Overwrite, and the mode's string is passed on to
		// openOutputStream.
		if (fileMode == null)
			fileMode = EWriteFileMode.Overwrite;

		OutputStream ostream = getApplicationContext().getContentResolver().openOutputStream(resource, fileMode.getFileMode());

		try
		{
			ostream.write(content);

			ostream.flush();
		}
		finally
		{
			ostream.close();
		}

		// Returns the same URI it received, so writeFileToFolder passes on the URI of the document
		// it created.
		return resource;
	}

	@Override
	public List<FileComplex> scanDirectory(Uri topLevelDirectory, EStorageMimeType mimeType, IScannedSomethingCallback... callbacks)
	{
		List<FileComplex> foundFiles = new ArrayList<FileComplex>();

		try
		{
			// A single-document URI is checked against the mime type and returned at once, without
			// telling any callback.
			if (DocumentFile.isDocumentUri(getApplicationContext(), topLevelDirectory)) // check whether the user selected a file directly
			{
				DocumentFile theFile = DocumentFile.fromSingleUri(getApplicationContext(), topLevelDirectory);

				if (mimeType.matches(theFile))
				{
					foundFiles.add(FileComplex.of(theFile));
				}

				return foundFiles;
			}
			else
			{
				// file belongs to a container implying it is a tree needing recursion search
				DocumentFile dir = DocumentFile.fromTreeUri(getApplicationContext(), topLevelDirectory);
				final int maxDeepness = 10;

				fillDirectoryFileNamesRecursively(foundFiles, dir, mimeType, maxDeepness, callbacks);
			}
		}
		catch (Exception ex)
		{
			// Errors are logged, and the files collected before the error are still returned.
			MyLogger.Log(ex, "Failed scanning direcftory, for uri: " + topLevelDirectory);
		}

		return foundFiles;
	}

	private void fillDirectoryFileNamesRecursively(List<FileComplex> Destination, DocumentFile folder, EStorageMimeType mimeType, int maxFolderDeepness,
			IScannedSomethingCallback... callbacks)
	{
		if (folder == null)
			return;

		try
		{
			// Walks depth first. Each subdirectory is reported to every callback before the walk
			// enters it, and each matching file is added to Destination before the callbacks
			// receive it.
			for (DocumentFile child : folder.listFiles())
			{
				if (child.isDirectory())
				{
					if (ArrayHelper.HasValues(callbacks))
					{
						for (IScannedSomethingCallback callback : callbacks)
						{
							callback.scannedADirectory(child.getUri());
						}
					}

					fillDirectoryFileNamesRecursively(Destination, child, mimeType, maxFolderDeepness - 1, callbacks);
				}
				else
				{
					if (mimeType.matches(child))
					{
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
			MyLogger.Log(ex, "Error scanning a modern directory. Note, security permissions prevent us to access some directories, tried dir: " + folder);
		}
	}

	@Override
	public Uri writeFileToFolder(byte[] content, String filename, Uri folder, EStorageMimeType mimeType, EWriteFileMode fileMode) throws Exception
	{
		if (fileMode == null)
			fileMode = EWriteFileMode.Overwrite;

		// The content is zipped under the bare filename, before the extension is ensured.
		if (mimeType == EStorageMimeType.ZipFile)
		{
			content = this.zipBytes(content, filename);
		}

		String nameWithExtension = mimeType.ensureFileExtension(filename);

		DocumentFile uriTree = DocumentFile.fromTreeUri(getApplicationContext(), folder);
		// Creates a new document inside the chosen tree, then writes to its URI through writeFile
		// with the same mode handling.
		Uri uri = uriTree.createFile(mimeType.MIME_TYPE, nameWithExtension).getUri();

		return this.writeFile(content, uri, fileMode);
	}

	@Override
	public Uri writeFileToAppStorage(byte[] content, String filename, EStorageMimeType mimeType, EWriteFileMode fileMode) throws Exception
	{
		if (fileMode == null)
			fileMode = EWriteFileMode.Overwrite;

		if (mimeType == EStorageMimeType.ZipFile)
		{
			content = this.zipBytes(content, filename);
		}

		filename = mimeType.ensureFileExtension(filename);

		ContentResolver resolver = getApplicationContext().getContentResolver();
		ContentValues values = new ContentValues();

		// These columns describe the new MediaStore entry, including its size in bytes and the
		// relative path that places it under the app's Documents folder on the primary external
		// volume.
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType.MIME_TYPE);
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, new Date().getTime());
		values.put(MediaStore.MediaColumns.SIZE, content.length);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, getAppStoreLocationPath());

		// insert into the MediaStore, the returned Uri is the target to write the content to.
		Uri appDataUri = resolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

		// The content is written through the URI that insert returned, and that same URI is
		// returned to the caller.
		OutputStream ostream = resolver.openOutputStream(appDataUri, fileMode.getFileMode());
		
		try
		{
			ostream.write(content);

			ostream.flush();
		}
		finally
		{
			ostream.close();
		}

		return appDataUri;
	}
}
