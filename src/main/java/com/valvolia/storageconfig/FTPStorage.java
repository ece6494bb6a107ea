/*
 * Browses an FTP location for the storage navigator. The start URL is remembered both as the base
 * and as the current position. moveTo pushes the current URL onto a history stack before it enters
 * a directory, and moveBack pops that stack. Each listing call queries the server with the stored
 * credentials and maps every result to a StoreageElement.
 */
package com.valvolia.storageconfig;

import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;

import java.util.List;
import java.util.Stack;

public class FTPStorage implements IStoreageNavigator {

	private String currentUrl;
	private final IFTPAccess ftp;
	private final String baseUrl;
	private final String username;
	private final String passwort;
	/**
	 * History of earlier URLs. The top is the place moveBack returns to, and an empty stack means
	 * the navigator is at its first position.
	 */
	private final Stack<String> previousPlaces = new Stack<String>();
	
	public FTPStorage(String startUrl, String username, String password) {
		this.username = username;
		this.passwort = password;
		this.currentUrl = startUrl;
		this.baseUrl = startUrl;
		this.ftp = FTPClientFactory.GetFTPClient();		
	}

	@Override
	public boolean canGoBackupMore() {
		return ! previousPlaces.isEmpty();
	}

	private StoreageElement FileToStorageElement(SimpleNetworkFile file) {
		StoreageElement.ElementType type = file.isFile() ? StoreageElement.ElementType.isFile : StoreageElement.ElementType.isDirectory;
		StoreageElement newStoreageElement = new StoreageElement(file.getFullPath(), type, file.getLastModTime(), file.getSize());	
		return newStoreageElement;
	}

	@Override
	public String getCurrentPath() {
		// Paths returned by the server may be relative. A current URL that does not start with the
		// base, such as "/sub", is joined onto the base with "/" for display. The stored current
		// URL is left unchanged.
		if (StringUtilsNew.StartWithIgnoreCase(currentUrl, baseUrl)){
			return currentUrl;
		} else {
			String replaceUrl = StringUtilsNew.CombineFilePathParts(baseUrl, currentUrl, "/");
			return replaceUrl;
		}
	}

	@Override
	public StoreageElement[] getStoreageElements() {
		// The server is contacted on every call, and no results are cached. The array has exactly
		// one element per returned file or folder, in server order.
		List<SimpleNetworkFile> results = ftp.GetFilesAndFolders(currentUrl, username, passwort);

		StoreageElement[] es = new StoreageElement[results.size()];
		for (int i = 0; i < results.size(); i++) {
			SimpleNetworkFile file = results.get(i);
			StoreageElement toSet = FileToStorageElement(file); 
			es[i] = toSet;
		}
		return es;
	}

	@Override
	public void moveBack() {
		if (canGoBackupMore()){
			currentUrl = previousPlaces.pop();
		}
	}

	@Override
	public void moveTo(StoreageElement se) {
		if ((se != null) && se.isDirectory()) {
			// The current URL is pushed only when it differs from the top of the stack, so
			// repeated moves from the same place do not stack duplicate entries. Moves to a null
			// element or to a file are ignored.
			if (previousPlaces.isEmpty() || previousPlaces.lastElement().equals(currentUrl) == false){
				previousPlaces.add(currentUrl);
			}
			currentUrl = se.pathToElement();
		}
	}

}
