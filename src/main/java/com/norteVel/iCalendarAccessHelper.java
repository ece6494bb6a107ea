package com.norteVel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class iCalendarAccessHelper
{

	/**
	 * Gets the todays appointments
	 * @param appointment
	 * @return
	 */
	public ArrayList<CalendarFilterResult<IAppointment>> GetTodaysAppointments(ArrayList<IAppointment> appointment)
	{
		return GetAppointmentForDate(appointment, new DateHelper().getCurrentDate());
	}

	/**
	 * Gets the appointments from the given date until the given number of days after now
	 * @param appointments
	 * @param dateToCheck
	 * @param daysAfterDateToCheck
	 * @param sort
	 * @return
	 */
	public ArrayList<CalendarFilterResult<IAppointment>> GetAppointmentForDate(ArrayList<IAppointment> appointments, Date dateToCheck, int daysAfterDateToCheck, boolean sort)
	{
		return GetAppointmentForDate(appointments, dateToCheck, new Date(new Date().getTime() + daysAfterDateToCheck * 1000L * 60 * 60 * 24), sort);
	}

        /**
         * Cuts the hours, minutes and seconds and checks if the new calculated dates are in timespan between filterfrom and filterto
         * @param filterFrom
         * @param filterTo
         * @param occurrence
         * @return 
         */
	public boolean GetPassesFilter(Date filterFrom, Date filterTo, Occurrence occurrence)
	{
		DateHelper dHelper = new DateHelper();
		long minTime = dHelper.GetDateStripHourMinuteSecond(filterFrom).getTime();
		long maxTime = dHelper.GetDateStripHourMinuteSecond(filterTo).getTime();

		long occurrenceStartTime = dHelper.GetDateStripHourMinuteSecond(occurrence.getStart()).getTime();
		long occurrenceEndTime = dHelper.GetDateStripHourMinuteSecond(occurrence.getEnd()).getTime();

		if (occurrenceStartTime >= minTime && occurrenceStartTime <= maxTime)
		{
			return true;
		}
		else if (occurrenceStartTime >= minTime && occurrenceEndTime <= maxTime)
		{
			return true;
		}
		else if (occurrenceStartTime <= minTime && occurrenceEndTime >= maxTime)
		{
			return true;
		}
		else if (occurrenceStartTime <= minTime && occurrenceEndTime >= minTime)
		{
			return true;
		}
		return false;
	}

	/**
	 * Gets the appointments for one appointment for the specified time period
	 * @param appointment
	 * @param dateToCheckStart
	 * @param dateToCheckEnd
	 * @param sort
	 * @return
	 */
	public ArrayList<CalendarFilterResult<IAppointment>> GetAppointmentForDate(IAppointment appointment, Date dateToCheckStart, Date dateToCheckEnd, boolean sort)
	{
		// Create new default ArrayList and add current IAppointment
		ArrayList<IAppointment> appointmentArray = new ArrayList<IAppointment>();
		appointmentArray.add(appointment);

		// Return filtered list
		return GetAppointmentForDate(appointmentArray, dateToCheckStart, dateToCheckEnd, sort);
	}

	/**
	 * Gets the appointments for an array of appointments for a specified time period
	 * @param appointmentsArray
	 * @param dateToCheckStart
	 * @param dateToCheckEnd
	 * @param sort
	 * @return
	 */
	public ArrayList<CalendarFilterResult<IAppointment>> GetAppointmentForDate(ArrayList<IAppointment> appointmentsArray, Date dateToCheckStart, Date dateToCheckEnd, boolean sort)
	{
		DateHelper dHelper = new DateHelper();

		IAppointment appointment = null;
		Occurrence occurrence = null;

		ArrayList<CalendarFilterResult<IAppointment>> filteredAppointments = new ArrayList<CalendarFilterResult<IAppointment>>();
		ArrayList<Occurrence> occurrences = new ArrayList<Occurrence>();

		//add appointments, check if they have an occurrence
		for (int ii = 0; ii < appointmentsArray.size(); ii++)
		{
			appointment = appointmentsArray.get(ii);
			if (appointment.get_hasOccurrences())
			{
				for (int jj = 0; jj < appointment.get_occurrences().size(); jj++)
				{
					occurrence = (Occurrence)appointment.get_occurrences().get(jj);
					if (GetPassesFilter(dateToCheckStart, dateToCheckEnd, occurrence))
					{
						// We need to filter some more
						filteredAppointments.add(new CalendarFilterResult<IAppointment>(occurrence, appointment));
						occurrences.add(occurrence);
					}
				}
			}
		}

		//Recurrence id children can have occurrences of their own, so look at them too:
		for (int ii = 0; ii < appointmentsArray.size(); ii++)
		{
			appointment = appointmentsArray.get(ii);
			if (appointment.GetHasRecurrenceIdChild())
			{
				for (int jj = 0; jj < appointment.get_recurrenceIdChilds().size();jj++)
				{
					for (int gg = 0; gg < ((IiCalendarBaseMainObject)appointment.get_recurrenceIdChilds().get(jj)).get_occurrences().size();gg++)
					{
						occurrence = (Occurrence)((IiCalendarBaseMainObject)appointment.get_recurrenceIdChilds().get(jj)).get_occurrences().get(gg);
						if (GetPassesFilter(dateToCheckStart, dateToCheckEnd, occurrence))
						{
							IAppointment child = (IAppointment)appointment.get_recurrenceIdChilds().get(jj);
							occurrence = (Occurrence)((IiCalendarBaseMainObject)appointment.get_recurrenceIdChilds().get(jj)).get_occurrences().get(gg);

							// We need to filter some more
							filteredAppointments.add(new CalendarFilterResult<IAppointment>(occurrence, child));
							occurrences.add(occurrence);
						}
					}
				}
			}
		}

		// Sort
		if (sort)
		{
			ArrayList<CalendarFilterResult<IAppointment>> filteredAppointmentsSorted = new ArrayList<CalendarFilterResult<IAppointment>>();
			OccurrenceComparer oc = new OccurrenceComparer();
			Collections.sort(occurrences, oc);

			// Finally add filtered by occurrence
			for (int ii = 0; ii < occurrences.size(); ii++)
			{
				for (int jj = 0; jj < filteredAppointments.size(); jj++)
				{
					if (filteredAppointments.get(jj).get_occurrence().equals(occurrences.get(ii)))
					{
						if (!filteredAppointmentsSorted.contains(filteredAppointments.get(jj)))
						{
							filteredAppointmentsSorted.add(filteredAppointments.get(jj));
						}
					}
				}
			}

			filteredAppointments.clear();
			filteredAppointments.addAll(filteredAppointmentsSorted);
		}

		return filteredAppointments;
	}

	
	/**
	 * Gets the appointments for a specified array of appointments and the specified time period
	 * @param appointmentsArray
	 * @param dateToCheck
	 * @return
	 */
	public ArrayList<CalendarFilterResult<IAppointment>> GetAppointmentForDate(ArrayList<IAppointment> appointmentsArray, Date dateToCheck)
	{
		return GetAppointmentForDate(appointmentsArray, dateToCheck, dateToCheck, true);
	}

	/**
	 * Gets the appointments for a specified array of appointments and the specified time period
	 * @param appointment The appointment to look into
	 * @param dateToCheck the date to check for all the occurrences inside the appointment
	 * @return
	 */
	public ArrayList<CalendarFilterResult<IAppointment>> GetAppointmentForDate(IAppointment appointment, Date dateToCheck)
	{
		ArrayList<IAppointment> appointmentsArray = new ArrayList<IAppointment>();
		appointmentsArray.add(appointment);
		return GetAppointmentForDate(appointmentsArray, dateToCheck, dateToCheck, true);
	}	
}
