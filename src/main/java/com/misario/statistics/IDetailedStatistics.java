/*
 * Serializable source of the new and updated appointment statistic lists, plus a name.
 */
package com.misario.statistics;

import java.io.Serializable;

public interface IDetailedStatistics extends Serializable {

	DetailedStatisticsEntryList getNewAppointmentDetails();
	DetailedStatisticsEntryList getUpdatedAppointmentDetails();
	String get_name();

}
