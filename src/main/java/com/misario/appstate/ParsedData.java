/*
 * Collects parsed calendar data waiting for import, plus where the data came from when the app was
 * opened on a file, attachment or raw intent content. Plain and web calendars sit in two
 * ArrayLists, while downloaded results, parsed local files, selected files and export results sit
 * in ListAbstraction stores. The add methods ignore null, and the calendar adders pass each stored
 * result to DisplayUserInfos.DisplayParsedCalendarDetails. The three context setters act only when
 * their value changes. On a change they reset the already-parsed flag and record the source type,
 * so callers can check the flag before parsing the same input again.
 */
package com.misario.appstate;

import android.net.Uri;

import com.norteVel.IiCalendar;
import com.misario.ContextFileType;
import com.misario.WebiCaliCalendarPair;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.displaystates.DisplayUserInfos;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.draritra.ListAbstraction;

import java.util.ArrayList;

public class ParsedData 
{
	/**
	 * Both lists are created in the constructor, so add, clear and count never see null unless
	 * set_iCalsWebiCal is later given null.
	 */
	private ArrayList<IiCalendar> _iCals = null;
	private ArrayList<WebiCaliCalendarPair> _iCalsWebiCal = null;
	/**
	 * Reset to false by a context setter whenever its value changes; callers set it true after
	 * parsing so an unchanged source is not parsed twice.
	 */
	private boolean _hasAlreadyParsedThisContextMenuInformations;
	private Uri _fileContextMenuPath = null;
	private Uri _fileContextMenuUri = null;
	private String _contextMenuAllDataInIntent = null;
	private DBWebiCalEntry _singleSelectedWebIcal = null;
	/**
	 * Holds the type set by whichever context setter last saw a change: File, Attachment or
	 * CompleteCalendarInformations. Stays None until one of them does.
	 */
	private ContextFileType _contextFileType = ContextFileType.None;

	private ListAbstraction<ParsedDownloadResult> oneWayDownloadedAppointments = new ListAbstraction<ParsedDownloadResult>(ParsedDownloadResult[].class);
	private ListAbstraction<VCalendarListContainer> parsedLocalCalendarFiles = new ListAbstraction<VCalendarListContainer>(VCalendarListContainer[].class);
	private ListAbstraction<FileComplex> selectedCalendarFilesToParse = new ListAbstraction<FileComplex>(FileComplex[].class);
	private ListAbstraction<ExportResult> exportedAppointmentsLocalFiles = new ListAbstraction<ExportResult>(ExportResult[].class);
	
	public ParsedData()
	{
		set_iCals(new ArrayList<IiCalendar>());
		set_iCalsWebiCal(new ArrayList<WebiCaliCalendarPair>());
	}
	
	/**
	 * A null calendar is only logged at debug level and dropped; a non-null one is stored and
	 * shown through DisplayUserInfos.
	 */
	public void AddiCal(IiCalendar iCal)
	{
		if(iCal!=null) {
			_iCals.add(iCal);
			DisplayUserInfos.DisplayParsedCalendarDetails(iCal);
		} else
			MyLogger.Log(MessageType.Debug, "Parsed ical result tried to add was null!");
	}
	
	/**
	 * Like AddiCal, but shows the pair's inner calendar, so a non-null pair must return a calendar
	 * from get_icalendar.
	 */
	public void AddiCalWebiCal(WebiCaliCalendarPair ical)
	{
		if(ical!=null) {
			_iCalsWebiCal.add(ical);
			DisplayUserInfos.DisplayParsedCalendarDetails(ical.get_icalendar());
		} else
			MyLogger.Log(MessageType.Debug, "Parsed Webical result tried to add was null!");
	}
	
	/**
	 * Null is dropped silently here, without the debug log that AddiCal writes.
	 */
	public void addParseLocalVCalendar(VCalendarListContainer parsedVCalender)
	{
		if (parsedVCalender == null) {
			return;
		}
		this.getParsedLocalCalendarFiles().AddElement(parsedVCalender);
		DisplayUserInfos.DisplayParsedCalendarDetails(parsedVCalender);
	}
	
	public void addSelectedCalendarFile(FileComplex fileToParse) 
	{
		//Avoid null pointers
		if (fileToParse == null) {
			return;
		}
		this.selectedCalendarFilesToParse.AddElement(fileToParse);
	}
	
	public void cleariCals()
	{
		_iCals.clear();
	}
	
	/**
	 * Empties only the downloaded and parsed-local stores. Selected files, export results and the
	 * two ArrayLists keep their content; the ArrayLists are emptied by cleariCals and
	 * clearWebiCalsICalendar.
	 */
	public void clearParsedDataStore() {
		oneWayDownloadedAppointments.Clear();
		parsedLocalCalendarFiles.Clear();
	}
	
	public void clearWebiCalsICalendar()
	{
		_iCalsWebiCal.clear();
	}
	
	/**
	 * Sums GetAppointmentCount over both ArrayLists. For example, plain calendars with 3 and 2
	 * appointments plus one web pair with 4 give 9. The ListAbstraction stores are not counted.
	 */
	public int get_AppointmentCount()
	{
		int appcount=0;
		
		for(int i=0;i<_iCals.size();i++)
		{
			appcount+=_iCals.get(i).GetAppointmentCount();
		}
		
		for(int i=0;i<_iCalsWebiCal.size();i++)
		{
			appcount+=_iCalsWebiCal.get(i).get_icalendar().GetAppointmentCount();
		}
		
		return appcount;
	}
	
	public ContextFileType get_contextFileType() {
		return _contextFileType;
	}
	
	public String get_contextMenuAllDataInIntent() {
		return _contextMenuAllDataInIntent;
	}

	public Uri get_fileContextMenuPath() {
		return _fileContextMenuPath;
	}
	
	public Uri get_fileContextMenuUri() {
		return _fileContextMenuUri;
	}	

	public boolean get_hasAlreadyParsedThisContextMenuInformations() {
		return _hasAlreadyParsedThisContextMenuInformations;
	}
	
	/**
	 * True once any of the three sources is set; passing null to a setter that holds a value
	 * stores null again.
	 */
	public boolean get_hasFileOpenContext()
	{
		if(_fileContextMenuPath != null || _fileContextMenuUri != null || _contextMenuAllDataInIntent!=null)
			return true;
		else
			return false;
	}

	public ArrayList<IiCalendar> get_iCalsForImport() {
		return _iCals;
	}
	
	public ArrayList<WebiCaliCalendarPair> get_iCalsWebiCals() {
		return _iCalsWebiCal;
	}
	
	public DBWebiCalEntry get_singleSelectedWebIcal() {
		return _singleSelectedWebIcal;
	}	
	
	public ListAbstraction<ExportResult> getExportedAppointmentsLocalFiles() {
		return exportedAppointmentsLocalFiles;
	}
	
	/**
	 * Built on get_AppointmentCount, so it looks only at the ArrayLists;
	 * isCalendarDataAvailableForImport covers the downloaded and parsed-local stores instead.
	 */
	public boolean GetIsImportIsAvailale()
	{
		return get_AppointmentCount()>0;
	}
	
	public ListAbstraction<ParsedDownloadResult> getOneWayDownloadedAppointments() {
		return oneWayDownloadedAppointments;
	}
	
	public ListAbstraction<VCalendarListContainer> getParsedLocalCalendarFiles() {
		return parsedLocalCalendarFiles;
	}
	
	public ListAbstraction<FileComplex> getSelecteCalendarFiles() {
		return this.selectedCalendarFilesToParse;
	}
	
	public boolean isCalendarDataAvailableForImport() {
		return getOneWayDownloadedAppointments().hasContent() || getParsedLocalCalendarFiles().hasContent();
	}
	
	public boolean isNoneWebiCalDataAvailableForImport() {
		return getParsedLocalCalendarFiles().hasContent();
	}
	
	public boolean isOneWayWebiCalDataAvailableForImport() {
		return getOneWayDownloadedAppointments().hasContent();
	}
	
	private void set_contextFileType(ContextFileType contextFileType) {
		this._contextFileType = contextFileType;
	}
	
	/**
	 * Uses equals, so the same string again leaves the flag and type untouched. A different
	 * string, or any value while none is stored (null included), resets the flag, marks
	 * CompleteCalendarInformations and logs the whole content at debug level.
	 */
	public void set_contextMenuAllDataInIntent(
			String _contextMenuAllDataInIntent) {
		
		if (this._contextMenuAllDataInIntent == null
				|| !this._contextMenuAllDataInIntent
						.equals(_contextMenuAllDataInIntent)) {
			this._contextMenuAllDataInIntent = _contextMenuAllDataInIntent;
			set_hasAlreadyParsedThisContextMenuInformations(false);
			set_contextFileType(ContextFileType.CompleteCalendarInformations);
			MyLogger.Log(MessageType.Debug, "Data send as intent content:"
					+ _contextMenuAllDataInIntent);
		}
	}

	/**
	 * Same change check as for intent data, but the type becomes File. The other two sources are
	 * not cleared, so an earlier uri or intent string still counts in get_hasFileOpenContext.
	 */
	public void set_fileContextMenuPath(Uri _fileContextMenuPath) {
		if (this._fileContextMenuPath == null
				|| !this._fileContextMenuPath.equals(_fileContextMenuPath)) {
			this._fileContextMenuPath = _fileContextMenuPath;
			set_hasAlreadyParsedThisContextMenuInformations(false);
			set_contextFileType(ContextFileType.File);
		}
	}
	
	/**
	 * On change the type becomes Attachment; same equals-based check and flag reset as the path
	 * setter.
	 */
	public void set_fileContextMenuUri(Uri _fileContextMenuUri) {
		if (this._fileContextMenuUri == null
				|| !this._fileContextMenuUri.equals(_fileContextMenuUri)) {
			this._fileContextMenuUri = _fileContextMenuUri;
			set_hasAlreadyParsedThisContextMenuInformations(false);
			set_contextFileType(ContextFileType.Attachment);
		}
	}
	
	public void set_hasAlreadyParsedThisContextMenuInformations(
			boolean _hasAlreadyParsedThisInformations) {
		this._hasAlreadyParsedThisContextMenuInformations = _hasAlreadyParsedThisInformations;
	}
	
	private void set_iCals(ArrayList<IiCalendar> cals)
	{
		_iCals = cals;
	}
	
	/**
	 * Replaces the list object itself; the add, clear and count methods dereference it, so it must
	 * not be null.
	 */
	public void set_iCalsWebiCal(ArrayList<WebiCaliCalendarPair> _iCalsWebiCal) {
		this._iCalsWebiCal = _iCalsWebiCal;
	}

	public void set_singleSelectedWebIcal(DBWebiCalEntry _singleSelectedWebIcal) {
		this._singleSelectedWebIcal = _singleSelectedWebIcal;
	}
}
