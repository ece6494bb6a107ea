/*
 * Lists the sync connection types. Each value holds short and long label resources, a rough
 * protocol, and a flag for whether syncs continue during errors. Through DisplayEnum, the long
 * label is what display code receives. Only CalDAV and CardDAV set the flag to true.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.ERoughProtocol;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.ixroria.DoNotObfuscate;

public enum ESyncMode implements DisplayEnum, DoNotObfuscate
{
	/**
	 * CalDAV and CardDAV both map to the HTTP rough protocol, while Cloud, File and Transfair map
	 * to Unknown.
	 */
	HTTP(R.string.ConnectionProtocolHTTPShort, R.string.ConnectionProtocolHTTPLong, ERoughProtocol.HTTP), FTP(R.string.ConnectionProtocolFTPShort, R.string.ConnectionProtocolFTPLong, ERoughProtocol.FTP), CalDAV(true, R.string.ConnectionProtocolCalDAVShort, R.string.ConnectionProtocolCalDAVLong, ERoughProtocol.HTTP), 
	CardDAV(true, R.string.ConnectionProtocolCardDAVShort, R.string.ConnectionProtocolCardDAVLong, ERoughProtocol.HTTP), 
	Cloud(R.string.ConnectionProtocolCloudShort, R.string.ConnectionProtocolCloudLong, ERoughProtocol.Unknown), 
	File(R.string.ConnectionProtocolLocalFileShort, R.string.ConnectionProtocolLocalFileLong, ERoughProtocol.Unknown),
	Transfair(R.string.ConnectionProtocolCalendarTransferShort, R.string.ConnectionProtocolCalendarTransfairLong, ERoughProtocol.Unknown);	
	

	private final int translationStringID_Short;
	private final int translationStringID_Long;	
	private final boolean shouldContinueSyncsEvenDuringErrors;
	private final ERoughProtocol protocol;
	
	/**
	 * The three-argument form sets the continue-during-errors flag to false.
	 */
	ESyncMode(int translationStringID_Short, int translationStringID_Long, ERoughProtocol protocol)
	{
		this(false, translationStringID_Short, translationStringID_Long, protocol);		
	}
	
	ESyncMode(boolean continueSyncsEvenDuringErrors, int translationStringID_Short, int translationStringID_Long, ERoughProtocol protocol)
	{
		this.translationStringID_Short = translationStringID_Short;
		this.translationStringID_Long = translationStringID_Long;
		this.shouldContinueSyncsEvenDuringErrors = continueSyncsEvenDuringErrors;
		this.protocol = protocol;
	}	
	
	/**
	 * Display code gets the long label; the list row uses the short one through
	 * getTranslationStringID_SHORT.
	 */
	@Override
	public int getDisplayStringRID()
	{
		return getTranslationStringID_Long();
	}

	public ERoughProtocol getProtocol()
	{
		return protocol;
	}
	
	public int getTranslationStringID_Long()
	{
		return translationStringID_Long;
	}
	
	public int getTranslationStringID_SHORT()
	{
		return translationStringID_Short;
	}
	
	public boolean shouldContinueSyncsEvenDuringErrors()
	{
		return shouldContinueSyncsEvenDuringErrors;
	}
}
