/*
 * Pairs a full path with a separate file name, both fixed at construction, and checks on demand
 * whether the file exists through the storage from StorageFactory.
 */
package com.misario.localfilesystem;

public class FileComplex {
    private String _pathWithFileName;
    private String _filename;
    /**
     * Storage is queried on every call, not cached.
     */
    public boolean get_doesFileExist() {
        IExternalStorageManager storage = StorageFactory.getStorage();
        return storage.exist(getCompletePathWithFilename());
    }

    public String get_filename() {
        return _filename;
    }

    public String getCompletePathWithFilename() { return _pathWithFileName; };

    private void set_filename(String _filename) {
        this._filename = _filename;
    }

    private void set_path(String _path) {
        this._pathWithFileName = _path;
    }

    public FileComplex(String pathWithFilename, String filename)
    {
        this.set_path(pathWithFilename);
        this.set_filename(filename);
    }
}
