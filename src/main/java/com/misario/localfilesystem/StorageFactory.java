/*
 * Returns a fresh storage access object on each call; no instance is cached.
 */
package com.misario.localfilesystem;

public class StorageFactory {
    public static IAppInternalStorageManager getStorage() {
        return new NovelAppSpecificStorageAccess();
    }
}
