package com.misario.storagenavigation;

import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.List;
import java.util.Stack;

public class WebDAVStorage implements IStoreageNavigator {
    private final WebDavBase webdav;
    private final String baseUrl;
    private String currentUrl;

    private final Stack<String> previousPlaces = new Stack<>();

    public WebDAVStorage(String baseUrl, String username, String passwort) {
        WebDavSettings settings = new WebDavSettings(baseUrl, username, passwort);
        webdav = new WebDavBase(settings);
        this.baseUrl = baseUrl;
        currentUrl = baseUrl;
    }

    /**
     * @return An Array of all storage elements (files, folders) in the
     * current home directory.
     */
    @Override
    public StoreageElement[] getStoreageElements() {

        List<SimpleNetworkFile> currentFtpFils = webdav.GetFilesAndFolders(currentUrl);
        StoreageElement[] result = new StoreageElement[currentFtpFils.size()];
        for (int i = 0; i < currentFtpFils.size(); i++) {
            result[i] = this.FileToStorageElement(currentFtpFils.get(i));
        }
        return result;
    }

    private StoreageElement FileToStorageElement(SimpleNetworkFile eachFile) {
        return new StoreageElement(
                eachFile.getFullPath(),
                eachFile.isFile() ? StoreageElement.ElementType.isFile
                        : StoreageElement.ElementType.isDirectory, 0);
    }

    /**
     * Tells the StoreageNavigator which item was selected by the user and
     * then navigates to the next folder.
     *
     * @param storageElement the element clicked
     */
    public void moveTo(StoreageElement storageElement) {
        if (storageElement != null && storageElement.isDirectory()) {
            if (previousPlaces.isEmpty() || !previousPlaces.lastElement().equals(currentUrl)) {
                previousPlaces.add(currentUrl);
            }
            currentUrl = storageElement.pathToElement();
        }
    }

    /**
     * Moves the storageNavigator back one folder.
     */
    public void moveBack() {
        if (canGoBackupMore()) {
            currentUrl = previousPlaces.pop();
        }
    }

    /**
     * Used to determine if the storageNavigator is able to move up one folder
     *
     * @return true if it was able to go back one folder.
     */
    public boolean canGoBackupMore() {
        return !previousPlaces.isEmpty();
    }

    /**
     * Returns the path to the current folder the user navigated to.
     *
     * @return the path to the folder e.g. AucalParse/Files/Others or AucalParse/Files
     */
    @Override
    public String getCurrentPath() {
        return StringUtilsNew.StartWithIgnoreCase(currentUrl, baseUrl) ? currentUrl : StringUtilsNew
                .CombineFilePathParts(baseUrl, currentUrl, "/");
    }
}
