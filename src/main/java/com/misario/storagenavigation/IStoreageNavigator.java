package com.misario.storagenavigation;

public interface IStoreageNavigator {

    /**
     * @return An Array of all storage elements (files, folders) in the
     * current home directory.
     */
    StoreageElement[] getStoreageElements();

    /**
     * Tells the StoreageNavigator which item was selected by the user and
     * then navigates to the next folder.
     *
     * @param storageElement the element clicked
     */
    void moveTo(StoreageElement storageElement);

    /**
     * Moves the storageNavigator back one folder.
     */
    void moveBack();

    /**
     * Used to determine if the storageNavigator is able to move up one folder
     *
     * @return true if it was able to go back one folder.
     */
    boolean canGoBackupMore();

    /**
     * Returns the path to the current folder the user navigated to.
     *
     * @return the path to the folder e.g. AucalParse/Files/Others or
     * AucalParse/Files
     */
    String getCurrentPath();

}
