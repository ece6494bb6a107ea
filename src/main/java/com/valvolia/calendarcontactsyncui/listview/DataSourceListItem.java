/*
 * An immutable display record for one data source row, which DataSourceListAdapter reads when it
 * binds a row. It carries the name, url, user name, last sync date, sync state, sync mode and an
 * optional calendar color. The getters for mode and state substitute defaults for null, so callers
 * can use the results without null checks.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.base.NullHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.Tag;

import java.util.Date;

public class DataSourceListItem<TagType> extends Tag<TagType>
{
	/**
	 * Means no color was given; because of this, a real color value of 0 cannot be told apart from
	 * an absent one.
	 */
	public static final int NOT_DEFINED_COLOR = 0;
	
	private final String name;
	private final String url;
	private final String userName;
	private final Date lastSync;
	private final LastSyncSucessFull syncState;
	private final ESyncMode syncMode;
	private final int calendarColor;
	
	public DataSourceListItem(String name, String url, String userName, Date lastSync, LastSyncSucessFull syncState, ESyncMode syncMode)
	{
		// Items built without a color get NOT_DEFINED_COLOR, so the adapter leaves the name's text
		// color alone.
		this(name, url, userName, lastSync, syncState, syncMode, NOT_DEFINED_COLOR);			
	}
	
	public DataSourceListItem(String name, String url, String userName, Date lastSync, LastSyncSucessFull syncState, ESyncMode syncMode, int calendarColor)
	{
		this.name = name;
		this.url = url;
		this.userName = userName;
		this.lastSync = lastSync;
		this.syncState = syncState;
		this.syncMode = syncMode;
		this.calendarColor = calendarColor;
	}
	
	public int getCalendarColor()
	{
		return calendarColor;
	}

	public Date getLastSync()
	{
		return lastSync;
	}
	
	public String getName()
	{
		return name;
	}
	
	public ESyncMode getSyncMode()
	{
		// A null mode is reported as HTTP, so the adapter can always look up a short label.
		return NullHelper.coalesce(syncMode, ESyncMode.HTTP);
	}
	
	public LastSyncSucessFull getSyncState()
	{
		// A null state is reported as NotYetSynced, so a status text and an icon are always
		// available.
		return NullHelper.coalesce(syncState, LastSyncSucessFull.NotYetSynced);
	}
	
	public String getUrl()
	{
		return url;
	}

	public String getUserName()
	{
		return userName;
	}	
		
	/**
	 * Each value pairs a status text resource with one of the platform presence drawables used as
	 * its icon.
	 */
	public static enum LastSyncSucessFull
	{
		Yes(R.string.LastSyncWentWell, android.R.drawable.presence_online), No(R.string.LastSyncFailed, android.R.drawable.presence_busy), NotYetSynced(R.string.LastSyncDidNotYetOccur, android.R.drawable.presence_invisible);			
		
		private final int translationStringID;
		private final int drawableIconID;
		LastSyncSucessFull(int translationStringID, int drawableIconID)		
		{
			this.translationStringID = translationStringID;
			this.drawableIconID = drawableIconID;
		}		

		public int getTranslationStringID()
		{
			return translationStringID;
		}
		
		public int getDrawableIconID()
		{
			return drawableIconID;
		}
	}
}
