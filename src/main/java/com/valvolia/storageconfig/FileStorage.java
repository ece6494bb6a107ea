/*
 * Browses the local file system for the storage navigator. It starts at a given path and keeps a
 * stack of earlier places so moveBack can retrace the moveTo steps. Listing maps each child file
 * to a StoreageElement with its absolute path, type, modification date and length.
 */
package com.valvolia.storageconfig;

import android.os.Build;
import android.os.Environment;

import com.base.NullHelper;
import com.galsaRo.MyLogger;

import java.io.File;
import java.util.Date;
import java.util.Stack;

public class FileStorage implements IStoreageNavigator {

	private File currentPlace = null;
	/**
	 * Stores earlier places as elements, not plain paths. moveBack only uses their path.
	 */
	private Stack<StoreageElement> previousPlaces = new Stack<StoreageElement>();
	
	public FileStorage(String startPath){
		currentPlace = new File(startPath);
	}

	public static String getFileStorageStartingPath(){		
		String path = "";
		// Up to KitKat, browsing starts at the parent of the external storage directory. Newer
		// versions start at the directory itself.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
			path = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
		} else {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	@Override
	public boolean canGoBackupMore() {
		return ! previousPlaces.isEmpty();
	}

	private StoreageElement FileToStorageElement(File f) {
		Date lastModDate = new Date(f.lastModified());

		StoreageElement.ElementType type = f.isFile() ? StoreageElement.ElementType.isFile : StoreageElement.ElementType.isDirectory;
		StoreageElement newStoreageElement = new StoreageElement(f.getAbsolutePath(), type, lastModDate, f.length());	
		return newStoreageElement;
	}

	@Override
	public String getCurrentPath() {
		return currentPlace.getAbsolutePath();
	}

	@Override
	public StoreageElement[] getStoreageElements() {
		StoreageElement[] es = new StoreageElement[0];
		try {
			// listFiles returns null for unreadable places or places that are not directories. The
			// coalesce turns that into an empty array, so the result has zero elements.
			File[] files = NullHelper.coalesce(currentPlace.listFiles(), new File[0]);
			es = new StoreageElement[files.length];
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				StoreageElement toSet = FileToStorageElement(f); 
				es[i] = toSet;
			}
		} catch (Exception e){
			MyLogger.Log(e, "error reading files from internal file storage!");
		}
		return es;
	}

	@Override
	public void moveBack() {
		if (canGoBackupMore()){
			currentPlace = new File(previousPlaces.pop().pathToElement());
		}
	}

	@Override
	public void moveTo(StoreageElement se) {
		if ((se != null) && se.isDirectory()) {
			// The current place is always pushed, even if it is already on top, so each successful
			// moveTo needs exactly one moveBack to undo it.
			previousPlaces.add(FileToStorageElement(currentPlace));
			currentPlace = new File(se.pathToElement());
		}		
	}

}
