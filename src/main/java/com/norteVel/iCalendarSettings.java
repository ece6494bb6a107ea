package com.norteVel;

import java.util.ArrayList;

/**
 * Settings of the parser.
 * You can use this class to modify several behaviours
 * like the time period for calculating the occurrences of
 * calendar components.
 */
public class iCalendarSettings {

	/**
	 * Start year for recursive component calculation
	 */
	private int _calcOccurrencesStartYear = 2010;
	
	/**
	 * End year for recursive component calculation
	 */
	private int _calcOccurrencesEndYear = 2014; 
	
	/**
	 * Start year of the period for the filters
	 */
	private int _filterStartYear = 2010;
	
	/**
	 * End year of the period for the filters
	 */
	private int _filterEndYear = 2014;
	
	/**
	 * Start month of the period for the filters
	 */
	private Month _filterStartMonth = Month.January;
	
	/**
	 * End month of the period for the filters
	 */
	private Month _filterEndMonth = Month.December;
	
	/**
	 * Flag that signalizes if the occurrences should be 
	 * calculated
	 */
	private boolean _calculateOccurrences = true;
	
	/**
	 * Flag that signalizes if the filters period should be calculated
	 */
	private boolean _calculateFiltersPeriod = false;
	
	/**
	 * Indicates if calendar components with a recurrence id should be added
	 * to their parents, after they have been completed
	 */
	private boolean _addRecurrenceIdCalendarObjectsToParents = true;
	
	/**
	 * Fill recurrence calendar objects with information
	 * from their parent objects, if they which are that
	 */
	private boolean _fillRecurrenceCalendarObjects = true;
	
	/**
	 * Reduces the memory usage of the calendar objects,
	 * by not storing properties, when the have their default value
	 */
	private boolean _reduceMemoryUsage = true;
	
	/**
	 * Filters for appointments AND their children 
	 */
	private ArrayList<IBasicFilter<IAppointment>> _appointmentFilters = new ArrayList<IBasicFilter<IAppointment>>();
	
	/**
	 * Filters for tasks AND their children
	 */
	private ArrayList<IBasicFilter<ITask>> _taskFilters = new ArrayList<IBasicFilter<ITask>>();
	
	/**
	 * Value indicating if the parser should generate special UIDs for 
	 * calendar objects that have an undefined or zero length UID.
	 */
	private boolean _generateUIDIfNecessary = true;
	
	/**
	 * Returns true if there are any appointment filters at all
	 */
	public boolean GetHasAppointmentFilters() {
		return _appointmentFilters != null && _appointmentFilters.size() > 0;
	}
	
	/**
	 * Returns true if there are any task filters at all
	 */
	public boolean GetHasTaskFilters() {
		return _taskFilters != null && _taskFilters.size() > 0;
	}
	
	/**
	 * Returns all appointment filters 
	 */
	public ArrayList<IBasicFilter<IAppointment>> GetAppointmentFilters() {
		return _appointmentFilters;
	}
	
	/**
	 * Returns all task filters 
	 */
	public ArrayList<IBasicFilter<ITask>> GetTaskFilters() {
		return _taskFilters;
	}
	
	/**
	 * Property that sets the recurrence
	 * calculation start year
	 */
	public void set_calcOccurrencesStartYear(int calcOccurrencesStartYear) {
		this._calcOccurrencesStartYear = calcOccurrencesStartYear;
	}

	/**
	 * Property that returns the recurrence
	 * calculation start year
	 */
	public int get_calcOccurrencesStartYear() {
		return _calcOccurrencesStartYear;
	}

	/**
	 * Sets the _calcOccurrencesEndYear
	 */
	public void set_calcOccurrencesEndYear(int calcOccurrencesEndYear) {
		this._calcOccurrencesEndYear = calcOccurrencesEndYear;
	}

	/**
	 * @return the _calcOccurrencesEndYear
	 */
	public int get_calcOccurrencesEndYear() {
		return _calcOccurrencesEndYear;
	}

	/**
	 * Setter for the filter start year
	 */
	public void set_filterStartYear(int filterStartYear) {
		this._filterStartYear = filterStartYear;
	}

	/**
	 * Getter for the filter start year
	 */
	public int get_filterStartYear() {
		return _filterStartYear;
	}

	/**
	 * Setter for the filter end year
	 */
	public void set_filterEndYear(int filterEndYear) {
		this._filterEndYear = filterEndYear;
	}

	/**
	 * Getter for the filter end year
	 */
	public int get_filterEndYear() {
		return _filterEndYear;
	}

	/**
	 * Setter for the filter start month
	 */
	public void set_filterStartMonth(Month filterStartMonth) {
		this._filterStartMonth = filterStartMonth;
	}

	/**
	 * Getter for the filter start month
	 */
	public Month get_filterStartMonth() {
		return _filterStartMonth;
	}

	/**
	 * Setter for the boolean flag
	 */
	public void set_calculateOccurrences(boolean calculateOccurrences) {
		this._calculateOccurrences = calculateOccurrences;
	}

	/**
	 * Getter for the boolean flag
	 */
	public boolean get_calculateOccurrences() {
		return _calculateOccurrences;
	}

	/**
	 * Setter for the filter end month
	 */
	public void set_filterEndMonth(Month filterEndMonth) {
		this._filterEndMonth = filterEndMonth;
	}

	/**
	 * Getter for the filter end month
	 */
	public Month get_filterEndMonth() {
		return _filterEndMonth;
	}

	/**
	 * Setter for the calculate filters period property
	 * @param calculateFiltersPeriod true if you want to calculate the period
	 * false otherwise
	 */
	public void set_calculateFiltersPeriod(boolean calculateFiltersPeriod) {
		this._calculateFiltersPeriod = calculateFiltersPeriod;
	}

	/**
	 * Getter for the calculate filters period property
	 */
	public boolean get_calculateFiltersPeriod() {
		return _calculateFiltersPeriod;
	}
	
	/**
	 * Amount of threads that should
	 * be used to calculate the appointments and tasks
	 */
	private int _calcThreads = 4;
	
	/**
	 * Set the amount of threads should
	 * be used to calculate the appointments and tasks
	 */
	public void set_calcThreads(int _calcThreads) {
		this._calcThreads = _calcThreads;
	}

	/**
	 * Get the amount of threads should
	 * be used to calculate the appointments and tasks
	 */
	public int get_calcThreads() {
		return _calcThreads;
	}
	
	/**
	 * Indicates if calendar components with a recurrence id should be added
	 * to their parents, after they have been completed
	 */
	public void set_addRecurrenceIdCalendarObjectsToParents(
			boolean addRecurrenceIdCalendarObjectsToParents) {
		this._addRecurrenceIdCalendarObjectsToParents = addRecurrenceIdCalendarObjectsToParents;
	}
	
	/**
	 * Indicates if calendar components with a recurrence id should be added
	 * to their parents, after they have been completed
	 */
	public boolean get_addRecurrenceIdCalendarObjectsToParents() {
		return _addRecurrenceIdCalendarObjectsToParents;
	}
	
	
	/**
	 * Fill recurrence calendar objects with information
	 * from their parent objects, if they which are that
	 */
	public void set_fillRecurrenceCalendarObjects(
			boolean fillRecurrenceCalendarObjects) {
		this._fillRecurrenceCalendarObjects = fillRecurrenceCalendarObjects;
	}

	/**
	 * Fill recurrence calendar objects with information
	 * from their parent objects, if they which are that
	 */
	public boolean get_fillRecurrenceCalendarObjects() {
		return _fillRecurrenceCalendarObjects;
	}

	/**
	 * Reduces the memory usage of the calendar objects,
	 * by not storing properties, when the have their default value
	 */
	public void set_reduceMemoryUsage(boolean reduceMemoryUsage) {
		this._reduceMemoryUsage = reduceMemoryUsage;
	}

	/**
	 * Reduces the memory usage of the calendar objects,
	 * by not storing properties, when the have their default value
	 */
	public boolean get_reduceMemoryUsage() {
		return _reduceMemoryUsage;
	}
	
	/**
	 * Sets a value indicating if the parser should generate special UIDs for 
	 * calendar objects that have an undefined or zero length UID.
	 */
	public void set_generateUIDIfNecessary(boolean generateUIDIfNecessary) {
		this._generateUIDIfNecessary = generateUIDIfNecessary;
	}
	
	/**
	 * Returns a value indicating if the parser should generate special UIDs for 
	 * calendar objects that have an undefined or zero length UID.
	 */
	public boolean get_generateUIDIfNecessary() {
		return this._generateUIDIfNecessary;
	}
}
