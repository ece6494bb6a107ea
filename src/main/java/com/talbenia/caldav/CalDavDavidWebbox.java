package com.talbenia.caldav;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.talbenia.webdavbase.WebDAVConnectionCustom;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

public class CalDavDavidWebbox extends CaldavGeneral implements ICalDAV {

	public CalDavDavidWebbox(CalDAVSettings ca,WebDAVConnectionCustom customOption) {
		super(ca,customOption);
	}
	
	public CalDavDavidWebbox(CalDAVSettings ca) {
		this(ca,null);
	}

	/**
	 * Uses Multiget workaround to load all items from david webbox calendar.
	 * @return all calendar objects from the currently set calendar
	 */
	@Override
	public List<String> GetAllCalendarObjects() {

		List<String> result=new ArrayList<String>();
		
		try{
			
		//do the propfind call first, to obtain all uris.
		//then do the multiget based on the uris.
		
			if (!get_haveErrorsOccured()){
				ArrayList<WebDAVObjectBase> propfindList=GetAllCalendarObjectsBase();

				
				if (!get_haveErrorsOccured()){
					
					ArrayList<String> uriList= new ArrayList<String>();
	
					for(WebDAVObjectBase object:propfindList){
						if(object.IsValidWebDAVObject()){
							uriList.add(object.get_uri());
						}
					}
	
					result=this.GetSpecificCalendarObjectsBasedOnUri(uriList);
					
				}
				else{
					MyLogger.Log(MessageType.Error, "Errors have occured not using workaround for david webbox multiget.");
				}
			}
			else{
				MyLogger.Log(MessageType.Error, "Errors have occured not using workaround for david webbox propfind.");
			}
		}
		catch (Exception e) {
			MyLogger.Log(e, "Problem using multiget workaround for david webbox.");
			super.set_haveErrorsOccured(true);;
		}

		return result;

	}


	/**
	 * Uses a propfind call instead of report as workaround for david webbox.
	 * @return all web dav object base data of the calendars.
	 * 
	 */
	@Override
	public ArrayList<WebDAVObjectBase> GetAllCalendarObjectsBase() {
		return super.GetAllCalendarObjectsBasePropfind();
	}

}
