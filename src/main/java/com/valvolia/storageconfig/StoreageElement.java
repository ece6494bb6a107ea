/*
 * Holds an unchangeable description of a stored file or directory (path, type, modification date
 * and size). It derives a display name from the path and turns itself into a
 * DataSystemDisplayEntity for the list view, tagging that entity with this element.
 */
package com.valvolia.storageconfig;

import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valretor.StringUtilsNew;

import java.util.Date;

public class StoreageElement {
	public enum ElementType{
		isDirectory,
		isFile
	}

	private final ElementType type;
	private final String fullpath;
	private final long fileSizeBytes;
	private final Date lastModDate;
	
	public StoreageElement(String fullpath, ElementType type, Date lastModDate, long fileSizeBytes) {
		super();
		this.type = type;
		this.fullpath = fullpath;
		this.fileSizeBytes = fileSizeBytes;
		this.lastModDate = lastModDate;
	}

	/**
	 * Returns the last path segment. A trailing slash is skipped only when CountRegexOccurrence
	 * gives at least two, so "a/b/" yields "b", while "x/" falls through and yields "".
	 */
	public String elementName(){
		//file name is the right part of the path
		if (fullpath.endsWith("/") 
			&& StringUtilsNew.CountRegexOccurrence(fullpath, "/") >= 2){
			// Finds the previous '/' in the path with its trailing slash cut off.
			int lastPartSeperator = fullpath.substring(0,fullpath.length() - 1).lastIndexOf('/');				
			return fullpath.substring(lastPartSeperator + 1, fullpath.length() - 1);
		} else if (fullpath.contains("/")){
			int lastPartSeperator = fullpath.lastIndexOf('/');
			return fullpath.substring(lastPartSeperator + 1, fullpath.length());			
		} else {
			return fullpath;
		}
	}

	public long fileSizeBytes() {
		return fileSizeBytes;
	}

	public Date getLastModDate() {
		return lastModDate;
	}

	public boolean isDirectory() {
		return type == ElementType.isDirectory;
	}

	public boolean isFile(){
		return type == ElementType.isFile;
	}

	public String pathToElement() {
		return fullpath;
	}
	
	public DataSystemDisplayEntity to(){
				
		// Anything that is not a directory, including a null type, maps to File.
		DataSystemDisplayEntity.EntityType toSet = this.isDirectory() ? DataSystemDisplayEntity.EntityType.Folder : DataSystemDisplayEntity.EntityType.File;
		DataSystemDisplayEntity entity = new DataSystemDisplayEntity(this.elementName(), this.pathToElement(), this.getLastModDate(), this.fileSizeBytes(), toSet);
		// The tag links the display entity back to this element.
		entity.setTag(this);
		
		return entity;	
	}
}
