package com.misario;

import com.norteVel.DateExdate;
import com.norteVel.DateHelper;
import com.norteVel.IAppointment;
import com.norteVel.IiCalendarBaseMainObject;
import com.norteVel.StatusAppointmentEnum;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class ImportHelper {
	
	
	/***
	 * Returns an string of Exdates for a IiCalendarMainBaseObject including Recurrence IDs which is formated for import in the android database. This function should be used as
	 * it returns the dates as strings in UTC time format which is required for storing them in the android calendar database as a exdate.
	 */
	public String get_ExdatesAsStringForImportUTC(IiCalendarBaseMainObject mainObject)
	{
		StringBuilder sBuilder = new StringBuilder();
    	if(mainObject.get_hasExdate())
    	{
    		int size = mainObject.get_exdates().size();
    		for(int i = 0;i < size; i++)
    		{
    			
    			DateExdate dateExd =mainObject.get_exdates().get(i);
    			
    			if(mainObject.get_hasDtStart())
    			{
    				// Exdates are adjusted only when the start was defined as UTC. Otherwise each
    				// exdate is written unchanged.
    				if(mainObject.get_dtstart().get_hasBeenDefinedAsUTC())
    				{
    					// time shift for the exdate
    					DateHelper hlp = new DateHelper();
    					
    					// time zone shift for the start date
    					int timeZoneShiftStart = hlp.GetCurrentTimezone().getOffset(mainObject.get_dtstart().get_dateOriginal().getTime());
    					
    					// time zone shift for the exdate
    					int timeZoneShiftExdate = hlp.GetCurrentTimezone().getOffset(dateExd.get_dateOriginal().getTime());
    					
    					// checking whether we have a start date from another timezone with a different shift than the exdate
    					// if this is this case we should set change the date value
    					if(timeZoneShiftStart != timeZoneShiftExdate)
    					{
    						// The offsets differ when start and exdate fall on opposite sides of a
    						// daylight-saving change. E.g. start offset 3600000 and exdate offset
    						// 7200000 give differenz -3600000.
    						long differenz = timeZoneShiftStart - timeZoneShiftExdate;
    						
    						// now we have to check whether we have a damaged date, we detect the damaged date by the start time of day == exdate time of day
    						
    						long exDateHour = hlp.GetHourMinuteSecMillisecFromDate(mainObject.get_dtstart().get_dateOriginal());
    						// exDateHour holds the start's time of day and daystart the exdate's.
    						// The shift is applied only when these match.
    						long daystart = hlp.GetHourMinuteSecMillisecFromDate(dateExd.get_dateOriginal());
    						// the exdate has the same time as the old starttime!!!
    						if(exDateHour == daystart)
    						{
    							// we simply set the change time value to create an correct utc timestamp for import
    							dateExd.set_changeDateValue(differenz);
    						}
    						
    					}
    				}
    			}
    			
    			// Any shift set above affects only this string. It is reset to 0 right after, so
    			// the next call starts unshifted.
    			sBuilder.append(dateExd.get_dateUtcAsICalendarDateString());
    			if(i < size - 1 )
    			{
    				// only add a comma if this is not the last element
    				sBuilder.append(",");
    			}
    			// reset the datechange value
    			dateExd.set_changeDateValue(0);
    		}
    	}
    	
    	if(mainObject.GetHasRecurrenceIdChild()){
    		
    		// This comma joins the exdate list to the recurrence-id list. With no exdates the
    		// result starts directly with the first recurrence id.
    		if(sBuilder.length() > 0){
    			// if we have some entries in the exdates we should add a comma
    			sBuilder.append(",");
    		}
    		int i = 0;
    		for (IiCalendarBaseMainObject iCalBase : mainObject.get_recurrenceIdChilds()) {
    			i++;
    			// Every recurrence-id child must be an IAppointment, or this cast throws
    			// ClassCastException.
    			IAppointment appointment = (IAppointment) iCalBase;
    			sBuilder.append(appointment.get_recurrenceId().get_dateRecurrenceId().get_dateUtcAsICalendarDateString());
    			if(i < mainObject.get_recurrenceIdChilds().size()){
    				sBuilder.append(",");
    			}
    		}
    	}
		
		return sBuilder.toString();
	}
	
	/***
	 * Returns an string for a IiCalendarBaseMainObject which is formated for import in the android database. This function should be used as
	 * it returns the dates as strings in UTC time format which is required for storing them in the android calendar database as a rdate.
	 */
	public String get_RDatesAsStringForImportComplexUTC(IiCalendarBaseMainObject mainObject)
	{
		StringBuilder sBuilder = new StringBuilder();
    	if(mainObject.get_hasRdates())
    	{
    		
    		for (int i = 0; i < mainObject.get_rdates().size(); i++) {
    			// getting start 
    			if(mainObject.get_rdates().get(i).get_hasRdateStart() && mainObject.get_rdates().get(i).get_hasRdateEnd())
    			{
    				// Each rdate is written as a start/end period.
    				sBuilder.append(mainObject.get_rdates().get(i).get_rdateStart().get_dateUtcAsICalendarDateString() + "/" + mainObject.get_rdates().get(i).get_rdateEnd().get_dateUtcAsICalendarDateString());
    				
    				if(i < mainObject.get_rdates().size() - 1)
    				{
    					// only add a comma if this is not the last rdates element
    					sBuilder.append(",");
    				}
    			}
    			else
    			{
    				// An rdate missing its start or end is skipped and adds nothing to the string.
    				MyLogger.Log(MessageType.Warn, "Could not find rdate start or end for import.");
    			}

    		}
    	}
		
		return sBuilder.toString();
	}
	
	/***
	 * Returns an integer for the status in a int. The integer is defined for import into the android database!!!
	 * 
	 * @param statusEnum Status enum
	 * @return Integer of the enum for import
	 */
	public int GetStatusAsInt(StatusAppointmentEnum statusEnum)
	{
		int returner = 0;
		// A null status throws NullPointerException here. Any status other than Confirmed or
		// Cancelled returns 0.
		switch (statusEnum) {
		case Confirmed:
			returner = 1;
			break;
		case Cancelled:
			returner = 2;
			break;

		default:
			break;	
		}
		
		return returner;
	}
	
}
