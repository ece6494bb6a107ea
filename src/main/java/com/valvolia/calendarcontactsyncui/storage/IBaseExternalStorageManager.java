package com.valvolia.calendarcontactsyncui.storage;

import android.net.Uri;

import com.base.Optional;
import com.valvolia.notifications.BaseAppNotificationTypes;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IDownloadContentCompare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IBaseExternalStorageManager {

    /**
     * The location of the external storage. Watch out for permissions.
     * @return null if permissions will not be granted. Otherwise the selected location.
     */
    File getExternalStorage();

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.TestLocalFileSync)
    GeneralTestResult TestConnection(String fullPath, IDownloadContentCompare specificDownloadCompare);

    boolean getHaveErrorsOccured();

    /**
     * Returns whether a file with the given path exists on the system
     * @param path path to file
     * @return true if exists, false otherwise
     */
    boolean exist(String path);

    /**
     * Read a file from the given path and returns its content.
     *
     * @param fullPath Path to file in the filesystem.
     * @return All content of the file as strings, one item corresponding to one line.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(String fullPath);

    /**
     * Reads the file behind the given uri.
     * @param uri to file
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(Uri uri);

    /**
     * Read a file from the given path and returns its content.
     *
     * @param fullPath Path to file in the filesystem.
     * @return All Content of the file as strings, one item corresponding to one line.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(String fullPath, String encoding);

    /**
     * To read an image file we need to read the binary data.
     *
     * @param fullPath Path to file in the filesystem.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.ReadingLocalFile)
    List<List<Byte>> readTextFileBinary(String fullPath);

    /**
     * Reads the binary data of the file behind the given uri.
     * @param uri to file
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.ReadingLocalFile)
    List<List<Byte>> readTextFileBinary(Uri uri);

    /**
     * Writes single file to given directory.
     * @param fullDirectory directory where to write the file
     * @param fileName name of written file
     * @param content content of the new file
     * @return Resulting file or Optional.empty() if an exception happened
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.WritingLocalfile)
    Optional<File> WriteFile(String fullDirectory, String fileName, String content);

    /**
     * Writes single file to given directory
     * @param fullDirectory directory where to write the file
     * @param fileName name of written file
     * @param content content of the new file
     * @param throwException throws the exception
     * @return Resulting file or Optional.empty() if an exception happened
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.WritingLocalfile)
    Optional<File> WriteFile(String fullDirectory, String fileName, String content, boolean throwException);

    /**
     * Try to append a single string to the given file.
     * Will not throw an exception if fails.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.WritingLocalfile)
    void WriteFileTryAppend(String fullDirectory, String fileName, String line);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.WritingLocalfile)
    void WriteFileTryAppendWithoutLogging(String file, String fileName, String removeOldItems);


    /**
     * Replaces a given file with a different file. Both in the given directory.
     * If this failes we will do a copy operation.
     *
     * @param fullDirectory Directory to write to.
     * @param fileName Filename of file in the directory specified above.
     * @param replacement New file for the file.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.ReplacingLocalFile)
    void replaceFile(String fullDirectory, String fileName, File replacement);

    /**
     * Gets all items inside a given directory.
     *
     * @param directory
     *            Path to the directory.
     * @param allowedExtensions
     *            Filter, which extensions to return. If no value is given, all files
     *            will be returned.
     * @return List of all files inside a folder (filtered) or a empty list if
     *         folder does not exists.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<FileComplex> getDirectoryFileNamesAsFileComplex(String directory, String[] allowedExtensions);

    /**
     * Gets all items inside a given directory recursively.
     *
     * @param directory
     *            Path to the directory.
     * @param allowedExtensions
     *            Filter, which extensions to return. If no value is given, all files
     *            will be returned.
     * @param iterationLevelMax
     *            How many levels in the directory hierarchy should be iterated over.
     * @return List of all files and folders inside a folder (filtered) or a empty list if
     *         folder does not exists.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<FileComplex> getDirectoryFileNamesRecursively(String directory, String[] allowedExtensions, int iterationLevelMax);

    /**
     * Gets all items inside a given directory.
     *
     * @param searchDirectory
     *            Path to the directory.
     * @param allowedExtensions
     *            Filter, which extensions to return. If no value is given, all files
     *            will be returned.
     * @return List of all files inside a folder (filtered) or a empty list if
     *         folder does not exists.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type=BaseAppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<String> getDirectoryFileNames(String searchDirectory, String[] allowedExtensions);

    /**
     * Depending on the storage system, it may be importen, that a path
     * always starts from the root and is not relative.
     * Also special characters could cause issues and must be filtered
     * in the manager.
     * Checks if the path exists.
     *
     * @param fullPath Path of the file or folder.
     * @return A file representation path to the item. Throws exception if path does not exist.
     */
    String prepareFullPathForStorageManager(String fullPath);
}
