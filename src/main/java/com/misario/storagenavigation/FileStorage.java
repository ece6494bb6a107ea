package com.misario.storagenavigation;

import com.galsaRo.MyLogger;
import com.base.NullHelper;

import java.io.File;
import java.util.Stack;

public class FileStorage implements IStoreageNavigator {

    private Stack<StoreageElement> previousPlaces = new Stack<>();
    private File currentPlace = null;

    public FileStorage(String path) {
        currentPlace = new File(path);
    }

    /**
     * Returns the path to the current folder the user navigated to.
     *
     * @return the path to the folder e.g. AucalParse/Files/Others or AucalParse/Files
     */
    @Override
    public String getCurrentPath() {
        return currentPlace.getAbsolutePath();
    }

    /**
     * @return An Array of all storage elements (files, folders) in the current
     * home directory.
     */
    @Override
    public StoreageElement[] getStoreageElements() {
        StoreageElement[] storageElements = new StoreageElement[0];
        try {
            File[] files = currentPlace.listFiles();

            files = NullHelper.coalesce(files, new File[0]);

            storageElements = new StoreageElement[files.length];
            for (int i = 0; i < files.length; i++) {
                File eachFile = files[i];
                storageElements[i] = this.FileToStorageElement(eachFile);
            }
            return storageElements;
        } catch (Exception e) {
            MyLogger.Log(e, "error reading files from internal file storage!");
        }
        return storageElements;
    }

    private StoreageElement FileToStorageElement(File eachFile) {
        return new StoreageElement(
                eachFile.getAbsolutePath(),
                (eachFile.isFile()) ? StoreageElement.ElementType.isFile
                        : StoreageElement.ElementType.isDirectory, eachFile.length());
    }

    /**
     * Tells the StoreageNavigator which item was selected by the user and then
     * navigates to the next folder.
     *
     * @param storageElement the element clicked
     */
    @Override
    public void moveTo(StoreageElement storageElement) {
        if (storageElement != null && storageElement.isDirectory()) {
            previousPlaces.add(this.FileToStorageElement(currentPlace));
            currentPlace = new File(storageElement.pathToElement());
        }
    }

    /**
     * Moves the storageNavigator back one folder.
     */
    @Override
    public void moveBack() {
        if (canGoBackupMore()) {
            currentPlace = new File(previousPlaces.pop().pathToElement());
        }
    }

    /**
     * Used to determine if the storageNavigator is able to move up one folder
     *
     * @return true if it was able to go back one folder.
     */
    @Override
    public boolean canGoBackupMore() {
        return !previousPlaces.isEmpty();
    }
}
