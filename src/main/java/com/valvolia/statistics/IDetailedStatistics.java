/*
 * Contract for a named statistics object that exposes separate detail lists for new and updated
 * appointments.
 */
package com.valvolia.statistics;

import java.io.Serializable;

public interface IDetailedStatistics extends Serializable{
	String get_name();
	
	DetailedStatisticsEntryList getNewAppointmentDetails();
	DetailedStatisticsEntryList getUpdatedAppointmentDetails();
}
