package com.misario;

/**
 * This enum defines the given State of the Application.<br><br>
 * 
 * There are any kind of application states implemented at the moment regarding to the neighbor operations.<br>
 * A good documentation about the effects has be done. If there is using for example "Start some Mode", then "Finished some Mode" must be the last fired Event of a given Thread.<br><br>
 * Otherwise many things would go wrong in the Application and many ProgressInfos would displayed even if the process has finished.
 */
public enum ApplicationState
{
	//General Application related States
	/**
	 * This defined state represent a start of parsing/importing web iCals to the calendar.
	 */
	StartHandlingAllWebICals(1),	
	/**
	 * This defined state represent a finishing of parsing/importing web iCals to the calendar for one file.
	 */
	HandlingAllWebiCalsHandledAPieceOfWork(1),	
	/**
	 * This defined state represent a finishing of parsing/importing web iCals to the calendar.
	 */
	FinishedHandlingAllWebICals(1),
	/**
	 * This defined state represent a start of parsing/importing a single web iCal to the calendar.
	 */
	StartParsingSingleSelectedWebIcal(2),	
	/**
	 * This defined state represent a finishing of parsing/importing a single web iCal to the calendar.
	 */
	FinishedParsingSingleSelectedWebIcal(2),
	/**
	 * This defined state represent a start of importing a iCals to the calendar.
	 */
	StartImportingAllICals(3),	
	/**
	 * This defined state represent a ending of importing a iCal to the calendar of one file.
	 */
	ImportingHandledAPieceOfWork(3),	
	/**
	 * This defined state represent a finishing of importing a iCals to the calendar.
	 */
	FinishedImportingAllICals(3),
	/**
	 * This defined state represent a start of parsing single file iCal to the calendar.
	 */
	StartParsingFileIcs(4),	
	/**
	 * This defined state represent a finished of parsing single file iCal to the calendar.
	 */
	FinishedParsingFileIcs(4),
	/**
	 * This defined state represent a start of checking the application license.
	 */
	StartCheckingLicense(5),
	/**
	 * This defined state represent a finishing of checking the application license.
	 */
	FinishedCheckingLicense(5),

	
	//Download specific
	/**
	 * This defined state represent a start of downloading a iCals to a local file.
	 */
	StartDownloadingAllWebIcals(6),	
	/**
	 * This defined state represent a ending of downloading a iCal to a local file of one file.
	 */
	DownloadWebIcalsHandledAPieceOfWork(6),	
	/**
	 * This defined state represent a finishing of downloading a iCals to a local file.
	 */
	FinishedDownloadingAllWebIcals(6),



	//Filter and Log specific States
	/**
	 * This defined state represent a start of filtering a iCalendar Information.
	 */
	StartFilteringICalendarInformations(9),	
	/**
	 * This defined state represent a ending of filtering a iCalendar Information for a single element.
	 */
	FilteringICalendarInformationsHandledAPieceOfWork(9),	
	/**
	 * This defined state represent a finishing of filtering a iCalendar Information.
	 */
	FinishedFilteringICalendarInformations(9),
	/**
	 * This defined state represent a start of saving the log file.
	 */
	StartSavingLog(8),
	/**
	 * This defined state represent a finishing of saving the log file.
	 */
	FinishedSavingLog(8),

	//Export specific States
	/**
	 * This defined state represent a start of exporting the calendar.
	 */
	StartExportingCalendar(10),
	/**
	 * This defined state represent a finishing of exporting the calendar.
	 */
	FinishedExportingCalendar(10),

	//C2DAVEXTENTION SPECIFIC STATES
	/**
	 * This defined state represent the start of a two way sync with a CALDAV server.
	 */
	StartTwoWaySyncCaldav(11),
	/**
	 * This defined state represent the finish of a two way sync with a CALDAV server.
	 */
	FinishedTwoWaySyncCaldav(11),

	/**
	 * This defined state represent the start of deleting appointments from the medium.
	 */
	StartRemovingAppointments(12),
	/**
	 * This defined state represent the finish of deleting appointments from the medium for one file.
	 */
	StartRemovingAppointmentsHandledAPieceOfWork(12),
	/**
	 * This defined state represent the finish of deleting appointments from the medium
	 */
	FinishedRemovingAppointments(12),

	/**
	 * This defined state represent the start of deleting WebiCals from the database and when desired also the appointments from the medium.
	 */
	StartRemovingWebiCalAndAppointments(13),
	/**
	 * This defined state represent the end of deleting WebiCals from the database and when desired also the appointments from the medium.
	 */
	FinishedRemovingWebiCalAndAppointments(13),
	
	//C2DAVEXTENTION SPECIFIC STATES
	/**
	 * This defined state represent the start of a two way sync with a single selected CALDAV server.
	 */
	StartTwoWaySyncSingleSelectedCaldav(14),
	/**
	 * This defined state represent the finish of a two way sync with a single selected CALDAV server.
	 */
	FinishedTwoWaySyncSingleSelectedCaldav(14),
	
	//FTP Extention states
	/**
	 * This defined state represent the start of a two way sync with a single selected FTP server.
	 */
	StartTwoWaySyncSingleSelectedFTP(15),
	/**
	 * This defined state represent the finish of a two way sync with a single selected FTP server.
	 */
	FinishTwoWayedSyncSingleSelectedFTP(15),
	/**
	 * This defined state represent the start of a two way sync with all FTP servers.
	 */
	StartTwoWaySyncFTP(16),
	/**
	 * This defined state represent the finish of a two way sync with all FTP servers.
	 */
	FinishedTwoWaySyncFTP(16),
	
	/**
	 * This defined state represent a ending of parsing/importing web iCals to the calendar.
	 */
	FinishedHandlingWebiCals(17),
	
	/**
	 * This defined state represent a start of synchronizing with a HTTP file(s).
	 */
	StartTwoWaySyncHTTP(18),
	/**
	 * This defined state represent a finished of synchronizing with a HTTP file(s).
	 */
	FinishedTwoWaySyncHTTP(18),
	/**
	 * This defined state represent a start of synchronizing with a selected HTTP file.
	 */
	StartTwoWaySyncSingleSelectedHTTP(19),
	/**
	 * This defined state represent a End of synchronizing with a selected HTTP file.
	 */
	FinishTwoWayedSyncSingleSelectedHTTP(19),
	/**
	 * This defined state represent a start of clearing the complete webical data!
	 */
	StartClearingWebiCalData(20),
	/**
	 * This defined state represent a end of clearing the complete webical data!
	 */
	FinishedClearingWebiCalData(20),
	/**
	 * This defined state represent the start of a complex application update.
	 */
	StartingComplexAppUpdate(21),
	/**
	 * This defined state represent the ending of a complex application update.
	 */
	FinishingComplexAppUpdate(21),
	
	//Backup and restore relevant states
	/**
	 * This defined state represent the start of backing up the WebiCals.
	 */
	StartingBackupWebiCals(22),
	/**
	 * This defined state represent the end of backing up the WebiCals.
	 */
	FinishedBackupWebiCals(22),
	/**
	 * This defined state represent the start of restoring the WebiCals.
	 */
	StartingRestoringWebiCals(23),
	/**
	 * This defined state represent the posibility, that one piece of work is done.
	 */
	RestoringAWebiCalHandledAPieceOfWork(23),
	/**
	 * This defined state represent the end of restoring the WebiCals.
	 */
	FinishedRestoringWebiCals(23),
	
	/**
	 * This defined state represent the start of assigning appointments to a WebiCal.
	 */
	StartAssigningAppointmentsToWebiCal(24),
	/**
	 * This defined state represent the end of assigning appointments to a WebiCal.
	 */
	FinishedAssigningAppointmentsToWebiCal(24),
	
	/**
	 * This defined state represent the start of cleaning the complete calendar.
	 */
	StartCleaningCalendar(25),
	/**
	 * This defined state represent the end of cleaning the complete calendar.
	 */
	FinishedCleaningCalendar(25),
	/**
	 * This defined state represent the start of removing old appointments from the calendar.
	 */
	StartRemovingOldAppointments(26),
	/**
	 * This defined state represent the end of a removing old appointments from the calendar.
	 */
	FinishedRemovingOldAppointments(26),
	/**
	 * This defined state represent the start of a cloing a calendar.
	 */
	StartCloingCalendar(26),
	/**
	 * This defined state represent the end of a cloing a calendar.
	 */
	FinishedCloingCalendar(26),
	
	/**
	 * This defined state represent the start of restoring all original / previously deleted appointments.
	 */
	StartRestoringDeletedAppointments(27),
	/**
	 * This defined state represent the end of restoring all original / previously deleted appointments.
	 */
	FinishedRestoringDeletedAppointments(27),
	/**
	 * This defined state represent a start of parsing/importing web iCals to the calendar and updating the database.
	 */
	StartingComplexAppDatabaseUpdate(28),	
	/**
	 * This defined state represent a finishing of parsing/importing web iCals to the calendar and updating the database.
	 */
	FinishingComplexAppDatabaseUpdate(28);	
	
	
	
	
	private int value;
	ApplicationState(int value) 
    { 
        this.value = value; 
    } 

    public int getValue() 
    { 
        return value; 
    } 
};
