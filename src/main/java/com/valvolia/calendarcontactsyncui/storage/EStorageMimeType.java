package com.valvolia.calendarcontactsyncui.storage;

import android.support.v4.provider.DocumentFile;

import com.lantelin.ArrayHelper;
import com.valretor.StringUtilsNew;

import java.io.File;

public enum EStorageMimeType
{
	TextFile("text/plain", ".txt"),
	CalendarFile("text/calendar", ".ics", ".vcs"),
	NormalWebContactBackup("*/*", ".wcb"), // a complete backup of the web contacts (so no update).
	NormalWebiCalBackup("*/*", ".wib"), // a complete backup of the web iCal results (so no update).
	TrialToProWebiCalBackup("*/*", ".wpt"), // a data export from the trial version to the Pro-Version
	TrialToProWebContactBackup("*/*", ".tpw"), // a data export from the trial version to the Pro-Version
	TrialToProSettingsBackup("*/*", ".tps"), // a data export from the trial version to the Pro-Version
	ContactFile("text/vcard", ".vcf"),
	ZipFile("application/zip", ".zip");

	/**
	 * the mime-type to save this file in a general purpose way.
	 */
	public final String MIME_TYPE;

	/**
	 * the main file extension to use when saving.
	 */
	public final String MAIN_FILE_EXTENSION;

	/**
	 * the possible extensions to search for files.
	 */
	public final String[] ALL_FILE_EXTENSIONS;

	private EStorageMimeType(String mimeType, String... fileExtensions)
	{
		this.MIME_TYPE = mimeType;
		this.MAIN_FILE_EXTENSION = ArrayHelper.ReturnFirstOrNothing(fileExtensions);
		this.ALL_FILE_EXTENSIONS = fileExtensions;
	}

	public boolean matches(File file)
	{
		if (file != null && file.exists())
		{
			return StringUtilsNew.EndWithIgnoreCase(file.getName(), this.ALL_FILE_EXTENSIONS);
		}

		return false;
	}

	public boolean matches(DocumentFile candidate)
	{
		if (candidate != null && candidate.exists())
		{
			return StringUtilsNew.EndWithIgnoreCase(candidate.getName(), this.ALL_FILE_EXTENSIONS);
		}

		return false;
	}

	/**
	 * valid file extension to use when saving.
	 *
	 * @param fileName the file name to check whether it ends with the main suffix.
	 */
	public String ensureFileExtension(String fileName)
	{
		if (fileName == null)
			fileName = "";

		if (!StringUtilsNew.EndWithIgnoreCase(fileName, MAIN_FILE_EXTENSION))
		{
			fileName += MAIN_FILE_EXTENSION;
		}

		return fileName;
	}
}
