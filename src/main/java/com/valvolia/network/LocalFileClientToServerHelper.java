/*
 * Writes string data through INovelStorageAccess, either as a named archive file inside a folder
 * or straight to a given Uri, overwriting in both cases. The constructor fixes the extension,
 * storage and MIME type that every upload reuses.
 */
package com.valvolia.network;

import android.net.Uri;

import com.ixvelor.ByteUtils;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.draritra.ResultBase;
import com.valretor.StringUtilsNew;

public class LocalFileClientToServerHelper {

	private INovelStorageAccess externalStorage;
	
	private EStorageMimeType dataFileMimeType;
	
	private String archiveModeFileNameExtension;

	public LocalFileClientToServerHelper(String archiveModeFileNameExtension, INovelStorageAccess externalStorage, EStorageMimeType dataFileMimeType)
	{
		// The literal "archive" is passed as the fallback to returnFristNoneEmptyOrNull.
		this.archiveModeFileNameExtension = StringUtilsNew.returnFristNoneEmptyOrNull(archiveModeFileNameExtension, "archive");
		this.externalStorage = externalStorage;
		this.dataFileMimeType = dataFileMimeType;
	}

	/**
	 * 
	 * @param folderLocation
	 * @param fileName
	 * @param data
	 * @param isArchive
	 * @return true means there were errors / false means everything was great
	 */
	public boolean uploadDataToFileSystem(String folderLocation, String fileName, String data, boolean isArchive)
	{
		byte[] binaryContent = ByteUtils.fromToArray(data);
		
		ResultBase result = ResultBase.noError();
		if (isArchive)
		{
			// With the default extension, a fileName of contacts becomes contacts_archive.
			String archiveFileName = fileName + "_" + this.archiveModeFileNameExtension;
			result = externalStorage.writeFileToFolder(binaryContent, archiveFileName, Uri.parse(folderLocation), dataFileMimeType, EWriteFileMode.Overwrite);
		}
		else
		{
			// Here folderLocation is the target file Uri itself and fileName is not used.
			result = externalStorage.writeFile(binaryContent, Uri.parse(folderLocation), EWriteFileMode.Overwrite);
		}
		
		// Inverted sense: the result is true when the storage write reported errors.
		return result.haveErrorsOccured();
	}
}
