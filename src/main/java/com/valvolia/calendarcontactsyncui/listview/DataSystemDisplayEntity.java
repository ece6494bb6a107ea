/*
 * A display record for one file or folder entry. The name and type are fixed when the entity is
 * built, while the path, date and size are optional and use null or -1 for absent. The hasDate,
 * hasPath and hasSize methods tell the list adapter which fields to show. Its natural order puts
 * entries without a date first, then dated entries newest first.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.calendarcontactsyncui.helper.Tag;
import com.valretor.StringUtilsNew;

import java.util.Date;

public class DataSystemDisplayEntity extends Tag implements Comparable<DataSystemDisplayEntity>
{
	private String path = null;
	private Date localTimeZoneDate  = null;
	/**
	 * -1 means unknown, and hasSize requires a value above 0, so a size of 0 also counts as
	 * absent.
	 */
	private long sizeInByte = -1;
	private final String name;
	private final EntityType type;

	public DataSystemDisplayEntity(String name, EntityType type)
	{
		this.name = name;		
		this.type = type;
	}
	
	public DataSystemDisplayEntity(String name, String pathForDisplay, long fileSizeInByte, EntityType type)
	{
		this.name = name;
		this.path = pathForDisplay;
		this.sizeInByte = fileSizeInByte;
		this.type = type;
	}
	
	public DataSystemDisplayEntity(String name, String pathForDisplay, EntityType type)
	{
		this.name = name;
		this.path = pathForDisplay;
		this.type = type;
	}
	
	public DataSystemDisplayEntity(String name, String pathForDisplay, Date localTimeZoneDate, long fileSizeInByte, EntityType type)
	{
		this.name = name;
		this.path = pathForDisplay;
		this.localTimeZoneDate = localTimeZoneDate;
		this.sizeInByte = fileSizeInByte;
		this.type = type;
	}
	
	public DataSystemDisplayEntity(String name, String pathForDisplay, Date localTimeZoneDate, EntityType type)
	{
		this.name = name;
		this.path = pathForDisplay;
		this.localTimeZoneDate = localTimeZoneDate;
		this.type = type;
	}
	
	/**
	 * Depending on the entity this may or may not be given
	 */
	public Date getLocalTimeZoneDate()
	{
		return localTimeZoneDate;
	}
	
	/**
	 * Must be given, should be a file name
	 */
	public String getName()
	{
		return name;
	}
	
	public String getPathForDisplay()
	{
		return path;
	}
	
	public long getSizeInByte()
	{
		return sizeInByte;
	}	

	
	public EntityType getType()
	{
		return type;
	}
	
	public boolean hasDate()
	{
		return localTimeZoneDate != null;
	}
	
	public boolean hasPath()
	{
		// A path that is set but empty counts as no path.
		return !StringUtilsNew.IsNullOrEmpty(path);
	}

	public boolean hasSize()
	{
		return sizeInByte > 0;
	}
	
	/**
	 * sorts by date
	 * 
	 *  sorts by date descending: no date first, then newer first 
	 */
	@Override
	public int compareTo(DataSystemDisplayEntity another)
	{
		// Comparing with null returns -1, so this entity sorts before a null one.
		if(another == null)
			return -1;
		
		if(localTimeZoneDate == null && another.localTimeZoneDate != null)
			return -1;
		
		if(localTimeZoneDate != null && another.localTimeZoneDate == null)
			return 1;
		
		// Two undated entities compare equal, so a stable sort keeps their input order.
		if(localTimeZoneDate == null && another.localTimeZoneDate == null)
			return 0;
		
		// Reversing the operands gives descending order: if this is dated day 1 and another is
		// dated day 5, another.compareTo(this) is positive, so the newer entity comes first.
		return another.localTimeZoneDate.compareTo(this.localTimeZoneDate);
	}

	public static enum EntityType
	{
		Folder, File;
	}
}
