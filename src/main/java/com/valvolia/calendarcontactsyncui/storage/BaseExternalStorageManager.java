/*
 * Reads, lists and writes files under the device's external storage directory, and reports
 * failures through the sticky _haveErrorsOccured flag and logging instead of throwing. Relative
 * paths are resolved against the storage root, which is captured once. Listing recurses into
 * subdirectories up to a depth budget and calls the abstract scanDirectoriesScannedADirectory hook
 * before each descent. Text reads decode UTF-8 and skip malformed bytes. Writes never overwrite:
 * they pick a counter-prefixed name and can replace the result with a zip. The String-path read
 * methods record test steps in testResultStore, which TestConnection clears before a run.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.galsaRo.MyLogger;
import com.base.Optional;
import com.ixvelor.ByteUtils;
import com.lantelin.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IDownloadContentCompare;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class BaseExternalStorageManager implements IBaseExternalStorageManager {
	/**
	 * Set to true by most methods when they fail, and never reset here, so it reports whether any
	 * operation since construction has failed.
	 */
	protected boolean _haveErrorsOccured = false;
	/**
	 * Collects read steps from readTextFile(String) and readTextFileBinary(String), plus a
	 * validation step from TestConnection; only TestConnection clears it.
	 */
	protected GeneralTestResult testResultStore = new GeneralTestResult();
	protected Context context;
	/**
	 * Evaluated once, at construction; every storage-relative path in this class resolves against
	 * this directory.
	 */
	private File _externalStorage = Environment.getExternalStorageDirectory();

	/**
	 * Removes all chars which are not allowed in a file name on the file system (but yes in java strings)
	 */
	public static String removeCharsWhichAreNotAllowedInFilename(String filename) {
		// Null or empty input is returned unchanged. Forward slashes are not in the list, so
		// directory parts survive; for example "a:b?.txt" becomes "a_b_.txt".
		if (!StringUtilsNew.IsNullOrEmpty(filename)) {
			String[] reservedChars = { "|", "\\", "?", "*", "<", "\"", ":", ">" };
			for (String eachNotAllowed : reservedChars) {
				filename = filename.replace(eachNotAllowed, "_");
			}
		}
		return filename;
	}

	public BaseExternalStorageManager(Context context) {
		this.context = context;
	}

	@Override
	public boolean exist(String path) {
		String finalPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(), path, true);
		File make = new File(finalPath);
		return make.exists();
	}

	@Override
	public ArrayList<String> getDirectoryFileNames(String path, final String[] filetype) {
		ArrayList<String> filelist = new ArrayList<String>();

		// A depth of 1 returns files in the directory itself and in its immediate subdirectories,
		// because the recursive call gets depth 0 and lists files without descending further.
		List<FileComplex> complexFileList = getDirectoryFileNamesRecursively(path, filetype, 1);
		for (FileComplex eachComplexFile : complexFileList) {
			filelist.add(eachComplexFile.getCompletePathWithFilename().getPath());
		}
		return filelist;
	}

	@Override
	public List<FileComplex> getDirectoryFileNamesAsFileComplex(String path, final String[] filetype) {
		return getDirectoryFileNamesRecursively(path, filetype, 1);
	}

	/**
	 * Called once for each subdirectory found, just before the recursive listing of that
	 * subdirectory.
	 */
	public abstract void scanDirectoriesScannedADirectory(File directory);

	@Override
	public List<FileComplex> getDirectoryFileNamesRecursively(String path, final String[] filetype, final int maxDepth) {
		ArrayList<FileComplex> filelist = new ArrayList<FileComplex>();

		try {
			// A missing directory is created first, so listing a path that does not exist creates
			// it and returns an empty list.
			makeDirIfNotExist(path);
			File dir = new File(getExternalStorage(), path);

			final Set<File> directoriesFound = new HashSet<>();

			// The filter collects subdirectories into directoriesFound as a side effect while
			// rejecting them, so listFiles returns only matching files. Hidden entries are skipped
			// entirely, and extensions match as case-insensitive suffixes, so ".ics" accepts
			// "A.ICS".
			FilenameFilter fileNameFilter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					boolean accepted = false;
					File currentFile = new File(dir, name);
					if (currentFile.exists() && !currentFile.isHidden()) {
						if (currentFile.isDirectory()) {
							// Search sub directories
							if (!directoriesFound.contains(currentFile))
								directoriesFound.add(currentFile);
						} else {
							// Only add file which are not hidden, filter on extension
							for (String eachFileExtension : filetype) {
								if (StringUtilsNew.EndWithIgnoreCase(name, eachFileExtension)) {
									accepted = true;
									break;
								}
							}
						}
					}
					return accepted;
				}
			};

			// If listFiles returns null, indexing it throws, and the catch below sets the error
			// flag and keeps whatever was already collected.
			File[] matchingFiles = dir.listFiles(fileNameFilter);
			for (int i = 0; i < matchingFiles.length; i++) {
				File currentFile = matchingFiles[i];
				if (currentFile.isFile()) {
					filelist.add(new FileComplex(currentFile));
				}
			}

			// The recursive call expects a storage-relative path, so the storage root prefix is
			// removed: "/storage/emulated/0/Cal/Sub" becomes "/Cal/Sub". replaceFirst treats that
			// prefix as a regular expression.
			if (maxDepth > 0 && !directoriesFound.isEmpty()) {
				for (File directory : directoriesFound) {
					scanDirectoriesScannedADirectory(directory);
					filelist.addAll(getDirectoryFileNamesRecursively(
							directory.getAbsolutePath().replaceFirst(getExternalStorage().getAbsolutePath(), ""),
							filetype, maxDepth - 1));
				}
			}
		} catch (Exception e) {
			// The exception is swallowed, and the partial list is still sorted and returned.
			_haveErrorsOccured = true;
		}

		// Each recursion level sorts its own list, and the caller sorts again after merging
		// subdirectory results.
		Collections.sort(filelist, new FileComplex.ComplexFileDateAndNameSorter());

		return filelist;
	}

	@Override
	public File getExternalStorage() {
		return _externalStorage;
	}

	@Override
	public boolean getHaveErrorsOccured() {
		return _haveErrorsOccured;
	}

	private boolean makeDir(String path) {
		boolean madeDir = false;
		try {
			File make = new File(_externalStorage, path);
			// mkdirs returns false both when the directory already exists and when creation fails,
			// so the return value alone does not reveal an error.
			madeDir = make.mkdirs();
		} catch (Exception e) {
			_haveErrorsOccured = true;
		}

		return madeDir;
	}

	private void makeDirIfNotExist(String path) {
		try {
			if (!exist(path)) {
				makeDir(path);
			}
		} catch (Exception e) {
			_haveErrorsOccured = true;
		}
	}

	@Override
	public String prepareFullPathForStorageManager(String proposedPath) {
		// Start with the base path of the storage manager
		String result = proposedPath;
		try {
			// Paths that already start with the storage root, compared case-insensitively, are
			// returned unchanged.
			if (!StringUtilsNew.StartWithIgnoreCase(proposedPath, getExternalStorage().getAbsolutePath())) {
				String[] pathPartsPorposedPath = proposedPath.split(File.separator);
				String[] pathPartsStoragePath = getExternalStorage().getAbsolutePath().split(File.separator);

				// Example with storage "/storage/emulated/0" and proposed "/mnt/x/f": both split
				// with a leading empty part. That empty part matches and is dropped. "mnt" then
				// fails against "storage", "emulated" and "0", so each pass rebuilds the result as
				// "/../" combined with "mnt/x/f".
				for (int i = 0; i < pathPartsStoragePath.length; i++) {
					if (pathPartsPorposedPath.length > 0) {
						String firstPart = pathPartsPorposedPath[0];
						String secondPart = pathPartsStoragePath[i];
						if (StringUtilsNew.EndWithIgnoreCase(firstPart, secondPart)) {
							pathPartsPorposedPath = ArrayHelper.copyOfRange(pathPartsPorposedPath, 1,
									pathPartsPorposedPath.length);
						} else {
							result = File.separator + ".." + File.separator;
							result = StringUtilsNew.CombineFilePathParts(result,
									ArrayHelper.combineArray(pathPartsPorposedPath, File.separator));
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are only logged; the result computed so far is returned and the error flag is
			// not set.
			MyLogger.Log(e, "Error preparing path for storage manager!");
		}
		return result;
	}

	@Override
	public ArrayList<String> readTextFile(String fullPath) {
		ArrayList<String> result = new ArrayList<String>();
		if (fullPath != null) {
			String s = fullPath;
			// URL-encoded spaces are decoded, so paths taken from URIs resolve. The path is tried
			// as given first and then relative to the storage root.
			fullPath = s.replace("%20", " ");

			try {
				File file = new File(fullPath);

				if (!file.exists()) {
					file = new File(getExternalStorage(), fullPath);
				}
				InputStream fileIS = new FileInputStream(file);

				CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
				// Malformed UTF-8 sequences are dropped silently instead of failing the read.
				decoder.onMalformedInput(CodingErrorAction.IGNORE);
				BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS, decoder));
				String line = "";

				while ((line = buf.readLine()) != null) {
					result.add(line);
				}
				buf.close();
				testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, true));
			} catch (Exception e) {
				// If the read fails partway, the lines already read stay in the returned list.
				testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, e));
				_haveErrorsOccured = true;
			}
		}

		return result;
	}

	@Override
	public ArrayList<String> readTextFile(String path, String filename) {
		// Plain concatenation with no separator inserted, so path must end with one, as in "Cal/"
		// + "a.ics".
		String fullPath = path + filename;

		return readTextFile(fullPath);
	}

	@Override
	public ArrayList<String> readTextFile(Uri uri) {
		// Reads through the ContentResolver and records no test step. A null uri yields an empty
		// list.
		ArrayList<String> result = new ArrayList<String>();
		try {
			if (uri != null) {
				InputStream fileIS = context.getContentResolver().openInputStream(uri);

				CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
				decoder.onMalformedInput(CodingErrorAction.IGNORE);
				BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS, decoder));
				String line = "";

				while ((line = buf.readLine()) != null) {
					result.add(line);
				}
				buf.close();
			}
		} catch (Exception e) {
			_haveErrorsOccured = true;
		}

		return result;
	}

	@Override
	public List<List<Byte>> readTextFileBinary(String fullPath) {
		List<List<Byte>> result = new ArrayList<List<Byte>>();
		if (fullPath != null) {
			String s = fullPath;
			fullPath = s.replace("%20", " ");

			try {
				File file = new File(fullPath);

				if (!file.exists()) {
					file = new File(getExternalStorage(), fullPath);
				}

				// The buffer is sized from file.length() cast to int, and the whole file is read
				// before it is split into lines.
				byte[] bFile = new byte[(int) file.length()];

				FileInputStream binaryStream = new FileInputStream(file);

				binaryStream.read(bFile);
				binaryStream.close();
				result = ByteUtils.splitBytesIntoLines(ByteUtils.from(bFile));
				testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, true));
			} catch (Exception e) {
				testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, e));
				_haveErrorsOccured = true;
			}
		}

		return result;
	}

	@Override
	public List<List<Byte>> readTextFileBinary(Uri uri) {
		List<List<Byte>> result = new ArrayList<List<Byte>>();
		try {
			if (uri != null) {
				InputStream fileIS = context.getContentResolver().openInputStream(uri);

				int content;
				List<Byte> collectedBytes = new ArrayList<Byte>();

				// Compare the unconverted value, so a 0xFF byte is not mistaken for the end of the stream
				while ((content = fileIS.read()) != -1) {
					// Bytes are gathered one at a time, then split into lines in a single pass
					// once the stream ends.
					collectedBytes.add((byte) content);
				}
				result = ByteUtils.splitBytesIntoLines(collectedBytes);
				fileIS.close();
			}
		} catch (Exception e) {
			_haveErrorsOccured = true;
		}

		return result;
	}

	@Override
	public void replaceFile(String path, String filename, File replaceWithThis) {
		if (replaceWithThis != null) {
			try {
				final String renameToPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(),
						StringUtilsNew.CombineFilePathParts(path, filename), true);

				MyLogger.Info("Final path for rename:" + renameToPath);

				// The target is first moved to "<name>.bak" to free the name. On success the
				// backup is deleted; on failure it is renamed back, so the original survives.
				File originalFile = new File(renameToPath);
				File backupFile = new File(renameToPath + ".bak");
				boolean hasBackup = false;
				if (originalFile.exists()) {
					hasBackup = originalFile.renameTo(backupFile);
				}

				if (replaceWithThis.renameTo(originalFile)) {
					if (hasBackup)
						backupFile.delete();
				} else {
					if (hasBackup)
						backupFile.renameTo(originalFile);
					_haveErrorsOccured = true;
					MyLogger.Warn("Could not rename file to:" + renameToPath);
				}
			} catch (Exception e) {
				// Exceptions here are logged only, and the error flag stays unchanged.
				MyLogger.Log(e, "Error replacing files. Replace with this:" + replaceWithThis + " Path:" + path
						+ "Filename:" + filename);
			}
		}
	}

	@Override
	public GeneralTestResult TestConnection(String fullPath, IDownloadContentCompare contentCompare) {
		// Clearing first makes the returned result hold only this run's steps: the read step, then
		// the validation step.
		testResultStore.ClearOldSteps();

		ArrayList<String> result = readTextFile(fullPath);

		// readTextFile never returns null, so validation runs whenever a comparer is given, even
		// on an empty list after a failed or null-path read.
		if (contentCompare != null && result != null) {
			testResultStore.addNewTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, contentCompare
					.checkIfContainsRequiredInfo(result)));
		}

		return testResultStore;
	}

	@Override
	public Optional<File> WriteFile(String path, String filename, String line) {
		return WriteFile(path, filename, line, false);
	}

	@Override
	public Optional<File> WriteFile(String path, String originalFilename, String line, final boolean compressFile) {
		File result;
		try {
			MyLogger.Info("Writing file to (string), Path:" + path + " Filename:" + originalFilename + " Compress:"
					+ compressFile);
			if (StringUtilsNew.IsNullOrEmpty(line))
				MyLogger.Info("Text to write was empty");
			else
				MyLogger.Info("Text to write was long (chars):" + line.length());

			makeDirIfNotExist(path);

			// The name is sanitized before building the path, and the change is logged so callers
			// can see that the written name differs.
			String filename = removeCharsWhichAreNotAllowedInFilename(originalFilename);
			if (!StringUtilsNew.Equals(originalFilename, filename))
				MyLogger.Warn("File name changed because of not allowed chars. Before:" + originalFilename + " After:"
						+ filename);

			int fileNameCounter = 1;
			String finalPath;

			// This loop searches for a free name. The counter prefixes the original sanitized name
			// each time, so the candidates run "a.txt", "1_a.txt", "2_a.txt" and do not accumulate
			// prefixes.
			do {
				finalPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(),
						StringUtilsNew.CombineFilePathParts(path, filename), true);
				MyLogger.Info("Final path:" + finalPath);

				result = new File(finalPath);
				if (result.exists()) {
					filename = fileNameCounter + "_"
							+ removeCharsWhichAreNotAllowedInFilename(originalFilename);
					fileNameCounter++;
					MyLogger.Info("Using a new filename to prevent overwrite:" + filename);
				}

			} while (result.exists());

			// FileWriter uses the platform default charset and writes line exactly, without adding
			// a trailing newline.
			FileWriter fileWriter = new FileWriter(finalPath);
			fileWriter.write(line);
			fileWriter.flush();
			fileWriter.close();

			// The returned file becomes the .zip, and the plain file is deleted, only when zipping
			// produced a file; otherwise the uncompressed file is returned.
			if (compressFile) {
				File compressedFile = zipFile(result);
				// Only delete the original file if the compressed file could be created
				if (compressedFile != null) {
					result.delete();
					result = compressedFile;
				}
			}
		} catch (Exception e) {
			// On failure the wrapped result is null and the error flag is set.
			result = null;
			_haveErrorsOccured = true;
			MyLogger.Log(e,  "Error during writing file (string).");
		}

		return Optional.of(result);
	}

	@Override
	public void WriteFileTryAppend(String path, String filename, String line) {
		WriteFileTryAppend(path, filename, line, false);
	}

	/**
	 * doNotLogErrors suppresses only logging; a failure still sets the error flag.
	 */
	private void WriteFileTryAppend(String path, String filename, String line, boolean doNotLogErrors) {
		// TODO: Some parts of this could be shared with WriteFile
		try {
			makeDirIfNotExist(path);

			String finalPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(),
					StringUtilsNew.CombineFilePathParts(path, filename), true);

			File tempFile = new File(finalPath);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}

			// Append mode adds line to the end of the existing content, so callers must include
			// their own line breaks.
			FileWriter fileWriter = new FileWriter(finalPath, true);
			fileWriter.write(line);
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
			_haveErrorsOccured = true;
			if (!doNotLogErrors)
				MyLogger.Log(e, "Error during writing file with append. Path:" + path + " filename:" + filename);
		}
	}

	@Override
	public void WriteFileTryAppendWithoutLogging(String path, String filename, String line) {
		WriteFileTryAppend(path, filename, line, true);
	}

	/**
	 * Writes "<absolute path>.zip" next to the source, holding one entry named after the source
	 * file's base name. Returns null for a null, missing or directory argument, or when an
	 * exception occurs.
	 */
	public File zipFile(File fileToZip) {
		File result = null;
		try {
			if (fileToZip != null && fileToZip.exists()) {
				MyLogger.Info("Start compressing file: " + fileToZip);
				if (fileToZip.isFile()) {
					final String zipFileExtension = ".zip";
					final int bufferSize = 2048;
					result = new File(fileToZip.getAbsolutePath() + zipFileExtension);
					FileOutputStream dest = new FileOutputStream(result);
					ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

					byte data[] = new byte[bufferSize];
					FileInputStream fi = new FileInputStream(fileToZip);
					BufferedInputStream origin = new BufferedInputStream(fi, bufferSize);
					String fileZipName = fileToZip.getName();
					ZipEntry entry = new ZipEntry(fileZipName);
					out.putNextEntry(entry);

					int count;

					// The buffer is copied in chunks of up to 2048 bytes, and only the count
					// actually read is written each time.
					while ((count = origin.read(data, 0, bufferSize)) != -1) {
						out.write(data, 0, count);
					}
					origin.close();
					out.flush();
					out.close();
				} else {
					// Currently only supporting files to zip
					MyLogger.Warn("Compression only supports to compress files but a folder was given!");
				}
			} else {
				MyLogger.Warn("File to compress was null or does not exist!");
			}
		} catch (Exception e) {
			_haveErrorsOccured = true;
			result = null;
			MyLogger.Log(e, "Error zipping file");
		}
		return result;
	}
}
