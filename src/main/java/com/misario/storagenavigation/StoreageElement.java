package com.misario.storagenavigation;

import com.valretor.StringUtilsNew;

/**
 * Immutable description of one listing entry. All fields are set once in the constructor.
 */
public class StoreageElement {
    private final String fullpath;
    private final ElementType type;
    private final long fileSizeBytes;

    public StoreageElement(String fullpath, ElementType type, long fileSizeBytes) {
        this.type = type;
        this.fullpath = fullpath;
        this.fileSizeBytes = fileSizeBytes;
    }

    /**
     * returns the name of the file or folder.
     *
     * @return the name of the file or folder.
     */
    public String elementName() {
        String name;
        // A folder path with a trailing slash drops that slash before taking the last segment,
        // e.g. "Files/Others/" gives "Others".
        if (fullpath.endsWith("/") && (StringUtilsNew.CountRegexOccurrence(fullpath, "/") >= 2)) {

            int indexOfSlash = fullpath.
                    substring(0, fullpath.length() - 1).
                    lastIndexOf('/');

            name = fullpath.substring(indexOfSlash + 1, fullpath.length() - 1);
        } else if (fullpath.contains("/")) {
            // Takes the text after the last slash, e.g. "Files/a.txt" gives "a.txt".
            int indexOfSlash = fullpath.lastIndexOf('/');
            name = fullpath.substring(indexOfSlash + 1, fullpath.length());
        } else {
            // Without any slash, the whole path is the name.
            name = fullpath;
        }

        return name;
    }

    /**
     * Returns the path of the element.
     *
     * @return the full path
     */
    public String pathToElement() {
        return fullpath;
    }

    /**
     * @return true if this is a file and not a directory
     */
    public boolean isFile() {
        return type == ElementType.isFile;
    }

    /**
     * @return true if this is a directory and not a file
     */
    public boolean isDirectory() {
        return type == ElementType.isDirectory;
    }

    public long fileSizeBytes() {
        return fileSizeBytes;
    }

    public enum ElementType {
        isDirectory, isFile
    }
}
