/*
 * Describes one remote entry by its full path, a file-or-directory flag, its modification time and
 * its size, all set at construction.
 */
package com.talbenia.nonewebdav;

import java.util.Date;

public class SimpleNetworkFile {

	private final boolean isFile;
	private final String fullPath;
	private final Date lastModTime;
	private final long size;
	
	public SimpleNetworkFile(String fullPath, boolean isFile, Date lastModTime, long size) {
		super();
		this.fullPath = fullPath;
		this.isFile = isFile;
		this.lastModTime = lastModTime;
		this.size = size;
	}

	public String getFullPath() {
		return fullPath;
	}

	public Date getLastModTime() {
		return lastModTime;
	}

	public long getSize() {
		return size;
	}

	/**
	 * Any entry not flagged as a file counts as a directory.
	 */
	public boolean isDirectoy() {
		return !this.isFile;
	}

	public boolean isFile() {
		return isFile;
	}

	@Override
	public String toString() {
		// Leaves the modification time and size out.
		return "NetworkFile [isFile=" + isFile + ", fullPath=" + fullPath + "]";
	}
	
	
}
