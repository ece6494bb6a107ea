/*
 * Browses a WebDAV location for the storage navigator. Listing connects once, lazily, and may
 * replace the start URL with the URL the server settled on. Navigation then works like the FTP
 * variant: a string stack of earlier URLs, with a relative current URL shown joined onto the base.
 */
package com.valvolia.storageconfig;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.List;
import java.util.Stack;

public class WebDAVStorage implements IStoreageNavigator {

	private final WebDavBase webdav;
	private String currentUrl;
	private final Stack<String> previousPlaces = new Stack<String>();
	private String baseUrl;
	/**
	 * Becomes true after the first connect attempt, so later listings skip connecting.
	 */
	private boolean connectFinished = false;

	public WebDAVStorage(String startUrl, String username, String password) {
		WebDavSettings settings = new WebDavSettings(startUrl, username, password);
		this.webdav = new WebDavBase(settings);
		setBaseAndCurrentUrl(startUrl);
	}

	@Override
	public boolean canGoBackupMore() {
		return ! previousPlaces.isEmpty();
	}

	/**
	 * Runs before the first listing only. If the URL in the settings after connecting differs from
	 * the base, ignoring case, both base and current URL are reset to it. Any history gathered
	 * before that is kept.
	 */
	private void connectOnce(){
		if (connectFinished == false){
			webdav.Connect();
			if (webdav.GetSettings().get_url() != null){
				String newUrl = webdav.GetSettings().get_url().toString();				
				if (StringUtilsNew.EqualsIgnoreCaseAndNull(newUrl, baseUrl) == false){
					MyLogger.Info("Changed url webdav file listing. Old:" + baseUrl + " New:" + newUrl);
					// Resetting the current URL here means the first listing always uses the
					// server's URL, not the start URL.
					setBaseAndCurrentUrl(newUrl);
				}
			}
			connectFinished = true;
		}
	}

	private StoreageElement FileToStorageElement(SimpleNetworkFile file) {
		StoreageElement.ElementType type = file.isFile() ? StoreageElement.ElementType.isFile : StoreageElement.ElementType.isDirectory;
		StoreageElement newStoreageElement = new StoreageElement(file.getFullPath(), type, file.getLastModTime(), file.getSize());	
		return newStoreageElement;
	}

	@Override
	public String getCurrentPath() {
		if (StringUtilsNew.StartWithIgnoreCase(currentUrl, baseUrl)){
			return currentUrl;
		} else {
			String replaceUrl = StringUtilsNew.CombineFilePathParts(baseUrl, currentUrl, "/");
			return replaceUrl;
		}
	}

	@Override
	public StoreageElement[] getStoreageElements() {
		// Connecting comes first, so a base URL changed by the server is in place before
		// currentUrl is read.
		connectOnce();
		List<SimpleNetworkFile> results = webdav.GetFilesAndFolders(currentUrl);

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
			// The current URL is pushed only when it differs from the top of the stack, which
			// avoids duplicate history entries. Moves to null or to a file do nothing.
			if (previousPlaces.isEmpty() || previousPlaces.lastElement().equals(currentUrl) == false){
				previousPlaces.add(currentUrl);
			}
			currentUrl = se.pathToElement();
		}
	}

	private void setBaseAndCurrentUrl(String startUrl){
		this.baseUrl = startUrl;
		this.currentUrl = startUrl;		
	}
}
