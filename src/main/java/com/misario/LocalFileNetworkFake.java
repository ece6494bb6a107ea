/*
 * Reads the lines of the text file whose location is the WebiCal's URL from local storage instead
 * of the network.
 */
package com.misario;

import android.net.Uri;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.localfilesystem.StorageFactory;
import com.galsaRo.MyLogger;

import java.util.List;

public class LocalFileNetworkFake {

	
	public List<String> LoadLocalFile (WebiCal webical)
	{
		// Stays null when reading throws, so callers must check for null.
		List<String> returner = null;
		try {
			
			returner = StorageFactory.getStorage().readTextFile(Uri.parse(webical.getURL())).getResult();
			
		} catch (Exception e) {
			MyLogger.Log(e, "Error during load local file network fake.");
		}
		
		return returner;
	}
}
