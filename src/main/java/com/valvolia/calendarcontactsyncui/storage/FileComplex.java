package com.valvolia.calendarcontactsyncui.storage;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.base.NullHelper;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class FileComplex
{
	/**
	 * Sorts newest modification date first, then by file name; null entries go to the end.
	 */
	public static class ComplexFileDateAndNameSorter implements Comparator<FileComplex>
	{
		@Override
		public int compare(FileComplex lhs, FileComplex rhs)
		{
			int ret = 0;

			if (lhs == null && rhs == null)
				return 0;
			if (lhs == null)
				return 1;
			if (rhs == null)
				return -1;

			// If either date is missing the dates are ignored, so only the names decide.
			if (lhs.getFileLastModDate() != null && rhs.getFileLastModDate() != null)
			{
				ret = lhs.getFileLastModDate().compareTo(rhs.getFileLastModDate());
				ret *= -1; // newest first
			}

			// if we have no date or if they both have the same date, lets sort them by file name.
			if (ret == 0 && lhs.get_filename() != null && rhs.get_filename() != null)
				ret = lhs.get_filename().compareTo(rhs.get_filename());

			return ret;
		}

	}

	private Date fileDate;
	private long fileSizeBytes;

	private Uri _pathWithFileName;
	private String _filename;

	public FileComplex(DocumentFile docFile)
	{
		// A null source leaves the name, path and date null and the size 0.
		if (docFile == null)
			return; // some use cases may just select a null item, lets be graceful.

		this._pathWithFileName = docFile.getUri();
		this._filename = docFile.getName();
		// lastModified() gives 0 when the time is unknown, which yields the epoch date rather than
		// null.
		this.fileDate = new Date(docFile.lastModified());
		this.fileSizeBytes = docFile.length();
	}

	public FileComplex(File legacyFile)
	{
		if (legacyFile == null)
			return; // some use cases may just select a null item, lets be graceful.

		this._pathWithFileName = Uri.fromFile(legacyFile);
		this._filename = legacyFile.getName();
		this.fileDate = new Date(legacyFile.lastModified());
		this.fileSizeBytes = legacyFile.length();
	}

	public static FileComplex of(File legacyFile)
	{
		// Unlike the constructors, these factories return null for a null source.
		if (legacyFile == null)
			return null;

		return new FileComplex(legacyFile);
	}

	public static FileComplex of(DocumentFile docFile)
	{
		if (docFile == null)
			return null;

		return new FileComplex(docFile);
	}

	public String get_filename()
	{
		return _filename;
	}

	public Uri getCompletePathWithFilename()
	{
		// ensure we return a non-null uri
		return NullHelper.coalesce(_pathWithFileName, Uri.EMPTY);
	}

	public Date getFileLastModDate()
	{
		return fileDate;
	}

	public long getFileSizeInBytes()
	{
		return fileSizeBytes;
	}

	/**
	 * transforms this entity into something the user can interact with. (selectable)
	 */
	public DataSystemDisplayEntity to()
	{
		DataSystemDisplayEntity ent = new DataSystemDisplayEntity(_filename, getCompletePathWithFilename().getPath(), this.fileDate, this.fileSizeBytes,
				DataSystemDisplayEntity.EntityType.File);
		// The tag holds this instance, so a selected display entry can be mapped back to its file.
		ent.setTag(this);
		return ent;
	}

	@Override
	public String toString()
	{
		return "File [path=" + _pathWithFileName + ", name=" + _filename + ", date=" + fileDate + ", sizeBytes=" + fileSizeBytes + "]";
	}
}
