package com.valvolia.network;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;

import java.util.UUID;

public class FTPServerClientToServerHelper implements ISyncStateProvider {
	private IReadableTestResult generalTestResult = new GeneralTestResult();

	private String archiveModeFileNameExtension;
	
	@Override
	public IReadableTestResult getRawTestResultStore() {
		return generalTestResult;
	}

	public FTPServerClientToServerHelper(String archiveModeFileNameExtension)
	{
		this.archiveModeFileNameExtension = StringUtilsNew.returnFristNoneEmptyOrNull(archiveModeFileNameExtension, "archive");
	}
	
	private String getUrlForInitalUpload(String fullFileURL, boolean isArchive)
	{
		// Upload at first to the new upload url.
		int filePart = fullFileURL.lastIndexOf('/');
		String justFileName = fullFileURL.substring(filePart + 1);
		String urlBaseAfterUpload = fullFileURL.substring(0, fullFileURL.lastIndexOf('/'));
		
		String tempUploadFName;
		if (isArchive)
			tempUploadFName = justFileName + "_" + this.archiveModeFileNameExtension;
		else
		{
			tempUploadFName = justFileName + UUID.randomUUID().toString();
		}
				
		// We have to take in to account that our remote url might not w urlBaseAfterUpload.endswith("/") == true so we have to make sure that our slash will be followed by name.
		if (!urlBaseAfterUpload.endsWith("/"))
			urlBaseAfterUpload += "/";

		return urlBaseAfterUpload + tempUploadFName;
	}
	
	/**
	 * 
	 * @param fullFileURL
	 * @param username
	 * @param password
	 * @param data
	 * @return true means there were errors / false means everything was great
	 */
	public boolean uploadDataToServer(String fullFileURL, String username, String password, String data, boolean isArchive)
	{
		if (isArchive)
			return uploadToServerArchive(fullFileURL, username, password, data);
		else
			return uploadToServerNormal(fullFileURL, username, password, data);
	}

	/**
	 * 
	 * @param fullFileURL
	 * @param username
	 * @param password
	 * @param data
	 * @return true means there were errors / false means everything was great
	 */
	private boolean uploadToServerArchive(String fullFileURL, String username, String password, String data)
	{
		boolean someErrorOccured = true;
		IFTPAccess ftpClient;
		try
		{
			String tempUploadURL = getUrlForInitalUpload(fullFileURL, true);
			
			ftpClient = FTPClientFactory.GetFTPClient();
			ftpClient.UploadToUrl(tempUploadURL, username, password, data);
			if (ftpClient.getHasErrorOccured())
			{
				MyLogger.Log(MessageType.Warn, "Archive ftp sync failed to upload the changed information.");
			}
			someErrorOccured = ftpClient.getHasErrorOccured();
			generalTestResult = ftpClient.getRawTestResultStore();
			ftpClient.Disconnect();
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error uploading ftp following URL in archive mode:" + fullFileURL);
		}
		return someErrorOccured;
	}

	/**
	 * 
	 * @param fullFileURL
	 * @param username
	 * @param password
	 * @param data
	 * @return true means there were errors / false means everything was great
	 */
	private boolean uploadToServerNormal(String fullFileURL, String username, String password, String data)
	{
		boolean someErrorOccured = true;
		IFTPAccess ftpClient;
		try
		{
			// Upload at first to the new upload url.
			String tempUploadURL = getUrlForInitalUpload(fullFileURL, false);

			ftpClient = FTPClientFactory.GetFTPClient();


			ftpClient.UploadToUrl(tempUploadURL, username, password, data);
			if (!ftpClient.getHasErrorOccured())
			{
				// Delete the old url.
				ftpClient.DeleteFile(fullFileURL, username, password);				
				if (!ftpClient.getHasErrorOccured())
				{
					// rename the temp upload url to the origionally requested name.
					ftpClient.RenameFile(tempUploadURL, fullFileURL, username, password);
					if (ftpClient.getHasErrorOccured())
						MyLogger.Log(MessageType.Warn, "Two way ftp sync failed to rename the existing information. Because we already updated and deleted the old stuff sucessfull be retry the renaming.");
				}
				else
					MyLogger.Log(MessageType.Warn, "Two way ftp sync failed to delete the existing information.");
			}
			else
				MyLogger.Log(MessageType.Warn, "Two way ftp sync failed to upload the changed information. Will not executed additional sync steps.");

			generalTestResult = ftpClient.getRawTestResultStore();
			someErrorOccured = ftpClient.getHasErrorOccured();
			ftpClient.Disconnect();
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error uploading ftp following URL:" + fullFileURL);
		}
		return someErrorOccured;

	}
}
