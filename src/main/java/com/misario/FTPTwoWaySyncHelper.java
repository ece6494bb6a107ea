package com.misario;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;

import java.util.ArrayList;
import java.util.UUID;

public class FTPTwoWaySyncHelper extends SimpleFileTwoWaySyncHelper {

	@Override
	public StatisticsGeneralTwoWaySync Sync(DBWebiCalEntry webiCalEntry) {
		StatisticsGeneralTwoWaySync result = null;
		try {
			MyLogger.Log(MessageType.Debug, "WebiCal sync two way ftp client started.");
			//First sanity tests
			if(webiCalEntry!=null&&webiCalEntry.getHasWebiCal()){

				WebiCal webical = webiCalEntry.getWebiCal();
				
				if(webical.getConnectionType()==ESyncMode.FTP){
					if(!webical.get_hasAssignedCalendar())
						MyLogger.Log(MessageType.Warn, "WebiCal used for two way ftp sync did not have a assigned calendar fallback on global preference calendar.");
							
					result = TwoWaySyncTo(webiCalEntry, ESyncMode.FTP);
				}				
			}
		}catch(Exception ex){
			//If we catch any exception in here, return null signaling that we couldn't sync our client.
			MyLogger.Log(ex,"Error has occured syncing two way ftp webical.");
		}
		return result;
	}

	@Override
	protected boolean UploadFinalCalendarToServer(
			String remoteFileName, String serverAddress, String username,
			String password, String contentICS) {
		//Strategy
		//	1. Upload information as temporary file
		//  2. Delete the current file we had (note and think we already downloaded it get replaced well)
		//  3. Rename the temporary file we uploaded to final name
		//     After each of these steps check for an error if it occured already end
		String targetFileNameTemporaryName = UUID.randomUUID().toString();
		if(!serverAddress.endsWith("/"))
			serverAddress +=  "/";
		
		String url = serverAddress + targetFileNameTemporaryName;
		
		IFTPAccess client = FTPClientFactory.GetFTPClient();
		client.UploadToUrl(url, username, password, contentICS);
		
		if(client.getHasErrorOccured()){
			MyLogger.Log(MessageType.Warn,"Two way ftp sync failed to upload the changed information. Will not executed additional sync steps.");
		} else {
		//We delete the old file
			client.DeleteFile(remoteFileName, username, password);
			if(client.getHasErrorOccured()){
				MyLogger.Log(MessageType.Warn,"Two way ftp sync failed to delete the existing information.");
			}else{
		//We rename the new file to the old file
				client.RenameFile(url, remoteFileName, username, password);		
				if(client.getHasErrorOccured()){
					MyLogger.Log(MessageType.Warn,"Two way ftp sync failed to rename the existing information. Because we already updated and deleted the old stuff sucessfull be retry the renaming.");
				}
			}
		}
				
		boolean result =  client.getHasErrorOccured();
		client.Disconnect();
		return result;
	}

	@Override
	protected TwoWaySyncDownloadResult DownloadCurrentInformationsFromServer(
			String remoteFileName, String username, String password) {
		IFTPAccess client = FTPClientFactory.GetFTPClient();
		ArrayList<String> fileContent = client.DownloadFromUrl(remoteFileName, username, password);
		boolean hasError =  client.getHasErrorOccured();
		client.Disconnect();
		
		return new TwoWaySyncDownloadResult(fileContent,hasError);
	}

}
