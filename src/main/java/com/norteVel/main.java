package com.norteVel;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

/**
 * Test class for the iCalendar library.
 */
public class main {

	/**
	 * Entry point for the test program
	 * @param args Command line arguments (Not used)
	 */
	public static void main(String[] args) {
		
		//The list that holds the lines
		ArrayList<String> slines = new ArrayList<String>();
		
		
		File fstream = null;
		try {
			
			fstream = new File(System.getProperty("user.home") + "/Arbeitsfl\u00e4che/kalenderklein.ics");
			FileInputStream fis = new FileInputStream(fstream);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			String line  = "";
			while( (line = reader.readLine()) != null )
			{
				slines.add(line);
			}
						
			//Start time measurement
			long startTime = System.currentTimeMillis( );
			
			//Initialize date helper
			new DateHelper();
			
			IiCalendar calendarAccess = null; 
			//Calculate the occurrences of this and the next year (the default settings hold fixed years)
			iCalendarSettings settings = new iCalendarSettings();
			settings.set_calcOccurrencesStartYear(new DateHelper().GetFullYear(new Date()));
			settings.set_calcOccurrencesEndYear(settings.get_calcOccurrencesStartYear() + 2);
			calendarAccess = new iCalendar(slines, settings);
            
			iCalendarAccessHelper accessHelper = new iCalendarAccessHelper();
			
			ArrayList<CalendarFilterResult<IAppointment>> filterResult = accessHelper
					.GetAppointmentForDate(calendarAccess.GetAppointments(), new Date(), new Date(new Date().getTime() + 712316928L), true);
			//Stop time measurement
			long estimatedTime = System.currentTimeMillis( ) - startTime;
			
			System.out.print(estimatedTime / 1000.0 + "\n");
			
			for(int i = 0; i < filterResult.size(); i++)
			{
				System.out.print(filterResult.get(i).get_occurrence().getStart().toString() + " " + filterResult.get(i).get_occurrence().getEnd().toString() + " " + ((IAppointment)filterResult.get(i).get_calendarObject()).get_title().get_text() + "\n");
			}
			
			System.out.print(MyLogger.GetFinalLogText(MessageType.Info));
			
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
}
