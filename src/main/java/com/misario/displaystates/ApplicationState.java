package com.misario.displaystates;

import com.valvolia.userinfo.IApplicationState;

/**
 * Describes states of this Application
 *
 */
public enum ApplicationState implements IApplicationState {
	/**
	 * Status for parsing iCalendar online sources from url
	 */
	ParsingSingleSelectedWebIcal,
	/**
	 * State used to manually start download and parse all webservices
	 */
	DownloadingAllWebIcals,
	
	FilteringICalendarInformations,
	SavingLog,
	ExportingCalendar,
    ExportingCalendarDirectly,
    TwoWaySyncCaldav,
	RemovingAppointments,
	RemovingWebiCalAndAppointments,
	RemovingWebiCalOnly,
	TwoWaySyncSingleSelectedCaldav, 
	TwoWaySyncSingleSelectedFTP, 
	TwoWaySyncFTP, 
	TwoWaySyncHTTP, 
	TwoWaySyncSingleSelectedHTTP,
	ClearingWebiCalData,
	ComplexAppUpdate,
	AssigningAppointmentsToWebiCal,
	CleaningCalendar,
	RemovingDuplicateAppointments,
	RemovingOldAppointments,
	CloingCalendar,
	RestoringDeletedAppointments,
	ComplexAppDatabaseUpdate,
	AnalysingFileSystem,
	PreparingAppointment,
	FinalizingIndirectExportingCalendar,
	TestingServerConnection, 
	QueryServerCalendar
}
