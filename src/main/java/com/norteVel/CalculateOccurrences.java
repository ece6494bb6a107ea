package com.norteVel;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class CalculateOccurrences {

	//
	// Declarations
	//
	private iCalendarBaseMainObject _baseObject;
	private int _startYearPeriodToCheck;
	private int _endYearPeriodToCheck;
	
	private DatePopulateHelper _datePopulateHelper = null;
	private DateHelper _dateHelper = null;
	
	public CalculateOccurrences(iCalendarBaseMainObject baseMainObject, int startYear, int endYear)	{
	
		_datePopulateHelper = new DatePopulateHelper();
		_dateHelper = new DateHelper();
		set_baseObject(baseMainObject);
		set_startYearPeriodToCheck(startYear);
		set_endYearPeriodToCheck(endYear);
	}
	//
	// Private set/Get
	//
	/// <summary>
	/// Sets the base object.
	/// </summary>
	/// <value>The base object.</value>
	private void set_baseObject(iCalendarBaseMainObject value) {
		this._baseObject = value;
	}
	/// <summary>
	/// Gets the base object.
	/// </summary>
	/// <value>The base object.</value>
	public iCalendarBaseMainObject get_baseObject() {
		return _baseObject;
	}
	/// <summary>
	/// Sets the start year period to check.
	/// </summary>
	/// <value>The start year period to check.</value>
	private void set_startYearPeriodToCheck(int value) {
		_startYearPeriodToCheck = value;
	}
	/// <summary>
	/// Gets the start year period to check.
	/// </summary>
	/// <value>The start year period to check.</value>
	public int get_startYearPeriodToCheck() {
		return _startYearPeriodToCheck;
	}

	/// <summary>
	/// Sets the end year period to check.
	/// </summary>
	/// <value>The end year period to check.</value>
	private void set_endYearPeriodToCheck(int value) {
		_endYearPeriodToCheck = value;
	}
	/// <summary>
	/// Gets the end year period to check.
	/// </summary>
	/// <value>The end year period to check.</value>
	public int get_endYearPeriodToCheck() {
		return _endYearPeriodToCheck;
	}
	
	/// <summary>
	/// Calculates for the specified Component.
	/// </summary>
	public void Calculate() {
		
		try{
			// To save outcome
			ArrayList<Occurrence> occurrences = new ArrayList<Occurrence>();
			
			// Calcualte occurences only, if at minimum a dtstart AND dtend RRULE is defined
			if(get_baseObject().get_hasDtStart() && get_baseObject().get_hasDtEnd())	{
			
				// Add the dtstart and dtend to the occurrences
				occurrences.add(new Occurrence(
					_dateHelper.GetDateStripHourMinuteSecond(get_baseObject().get_dtstart().get_dateLocal()),
                    _dateHelper.GetDateStripHourMinuteSecond(get_baseObject().get_dtend().get_dateLocal())));
				
				// Get the Date List according to DTLocal and get_countPeriodToCheck
				ArrayList<Date> workCopyDateList = new ArrayList<Date>();
				// The dates of all RRULEs
				ArrayList<Date> rruleDateList = new ArrayList<Date>();
				
				// Add the RRULEs
				if(get_baseObject().get_hasRRULE())	{
					for (int i = 0; i < get_baseObject().get_RRULEs().size(); i++) {
						// copy the list, to enable each RRULE be applied on the complete list
						workCopyDateList = GetDateList(get_baseObject().get_dtstart().get_dateLocal());
						// then filter the list according to the interval
						RRULE rrule = ((RRULE)get_baseObject().get_RRULEs().get(i));
						
						// Apply the generic filters
						switch (rrule.get_frequence()) {
						case Yearly:
							if(rrule.get_hasInterval()) {
								FilterIntervalYear(workCopyDateList, rrule.get_interval());
							}
							ApplyGenericFilters(rrule, workCopyDateList);
							break;
						case Monthly:
							// then filter the list according to the interval
							if(rrule.get_hasInterval()) {
								FilterIntervalMonth(workCopyDateList, rrule.get_interval());
							}
							ApplyGenericFilters(rrule, workCopyDateList);
							break;
						case Weekly:
							// then filter the list according to the interval
							if(rrule.get_hasInterval()) {
								FilterIntervalWeek(workCopyDateList, rrule.get_interval(), rrule.get_weekStart());
							}
							ApplyGenericFilters(rrule, workCopyDateList);
							break;
						case Daily:
							// then filter the list according to the interval
							if(rrule.get_hasInterval()) {
								FilterIntervalDay(workCopyDateList, rrule.get_interval());
							}
							ApplyGenericFilters(rrule, workCopyDateList);
							break;
						default:
							MyLogger.Log(MessageType.Warn, "Filter will not be applied to this RRULE frequence. RRULE:" + rrule.toString());
							break;
						}
						rruleDateList.addAll(workCopyDateList);
					}
			
					for (int i = 0; i < rruleDateList.size(); i++) {
						Occurrence occurrence = new Occurrence(rruleDateList.get(i), new Date(rruleDateList.get(i).getTime()));
						if(!occurrences.contains(occurrence)
						   && rruleDateList.get(i).getTime() >=
						    	get_baseObject().get_dtstart().get_dateLocal().getTime()) {
							// Attantion, RRULES will always have a fixed time of 00:00:00, we have to adjust the times later, so we cant test if they are contained in the List, because the dateend within the Occurrence will be 00:00:00 on DateStart
							// The adjustment will be done later, after the RRULES - processing
							occurrences.add(occurrence);
						}
					}
				}

				Occurrence oc = occurrences.get(0);
				ArrayList<Occurrence> workingList = new ArrayList<Occurrence>();
				workingList.add(oc);
				
				// Calculate the duration
				long duration = 0;
				// Give every further occurrence the duration of dtstart to dtend
				for (int i = 1; i < occurrences.size(); i++) {
					// Before we can compare, we have to adjust the RRULES times
					// Get a Date Element from Start Date with 00:00:00, so we can add the millisecs
					Date dateStartperDayStartOfTime = _dateHelper.GetDateStripHourMinuteSecond(get_baseObject().get_dtstart().get_dateLocal());
					Date dateEndperDayStartOfTime = _dateHelper.GetDateStripHourMinuteSecond(get_baseObject().get_dtend().get_dateLocal());
					// Calculate the duration
					duration = dateEndperDayStartOfTime.getTime() - dateStartperDayStartOfTime.getTime();
					
					oc = (Occurrence)occurrences.get(i);
					Date adjustedDateStart = oc.getStart();
					Date adjustedDateEnd = new Date(adjustedDateStart.getTime() + duration);
					Occurrence adjustedOccurrenceOfRRULE = new Occurrence(adjustedDateStart, adjustedDateEnd);
					
					if(!workingList.contains(adjustedOccurrenceOfRRULE)) {
						workingList.add(adjustedOccurrenceOfRRULE);
					}
				}
				occurrences.clear();
				occurrences.addAll(workingList);				
				
				// The RRULEs have an time of 00:00:00, now add the predefined time from dtstart/dtend
				workingList = new ArrayList<Occurrence>();
				for (int i = 0; i < occurrences.size(); i++) {
					oc = (Occurrence)occurrences.get(i);
					Date adjustedDateStart = oc.getStart();
					Date adjustedDateEnd = oc.getEnd();
					
					adjustedDateStart = new Date(adjustedDateStart.getTime() +  _dateHelper.GetHourMinuteSecMillisecFromDate(get_baseObject().get_dtstart().get_dateLocal()));
					adjustedDateEnd = new Date(adjustedDateEnd.getTime() + _dateHelper.GetHourMinuteSecMillisecFromDate(get_baseObject().get_dtend().get_dateLocal()));
					workingList.add(new Occurrence(adjustedDateStart, adjustedDateEnd));
				}
				occurrences.clear();
				occurrences.addAll(workingList);

				// Add the RDATEs
				if(get_baseObject().get_hasRdates())	{
					for (int i = 0; i < get_baseObject().get_rdates().size(); i++) {
						Occurrence occurrenceOfRDATE = new Occurrence(
								((RDATE)get_baseObject().get_rdates().get(i)).get_rdateStart().get_dateLocal(),
								((RDATE)get_baseObject().get_rdates().get(i)).get_rdateEnd().get_dateLocal());
						
						if(!occurrences.contains(occurrenceOfRDATE)
								&& _dateHelper.GetFullYear(occurrenceOfRDATE.getStart()) >=
						   		get_startYearPeriodToCheck()
						   		&& _dateHelper.GetFullYear(occurrenceOfRDATE.getEnd()) <=
						 		get_endYearPeriodToCheck()) {
							occurrences.add(occurrenceOfRDATE);
						}
					}
				}
			
				// Apply the occurrence filters
				if(get_baseObject().GetHasRecurrenceIdChild())	{
					// Sort the Recurrence Objects by the Recurrence Date
					ArrayList<IiCalendarBaseMainObject> recurrenceObjectsList = get_baseObject().get_recurrenceIdChilds();
					Collections.sort(recurrenceObjectsList, new OrderAscRecurrenceCalendarObjectComparer());
					
					// Now do all other filters
					// First %%%%%%%%%%%% ajust the DTSTART and DTEND of the calendar object itself %%%%%%%%%%%%
					for (int i = 0; i < recurrenceObjectsList.size(); i++) {
						// Validation
						if(recurrenceObjectsList.get(i).get_hasRecurrenceId() 
							&& recurrenceObjectsList.get(i).get_hasDtStart() 
							&& recurrenceObjectsList.get(i).get_hasDtEnd()
							&& recurrenceObjectsList.get(i).get_recurrenceId().get_hasDateRecurrenceId())	{
							
							ArrayList<Occurrence> rangeOccurrencies = new ArrayList<Occurrence>(); 
							
							// Possibilities: This (valid for this only, means all other properties will be inherited) or This and Future (means it is valid for future 
							if(recurrenceObjectsList.get(i).get_recurrenceId().get_range() == RANGE.THISANDFUTURE) {
								// Override startDate/endDate for the range recurrenceIdDate ... recurrenceId Date + 1 or to  MAX for the range recurrenceIdDate to MAX
								long startDate = recurrenceObjectsList.get(i).get_recurrenceId().get_dateRecurrenceId().get_dateLocal().getTime();
								long endDate;
								
								if(i < (recurrenceObjectsList.size() - 1))	{
									// find the next recurrent date
									long nextDate = 0;
									if(recurrenceObjectsList.get(i + 1).get_recurrenceId().get_hasDateRecurrenceId())	{
										nextDate = recurrenceObjectsList.get(i + 1).get_recurrenceId().get_dateRecurrenceId().get_dateLocal().getTime();
									}
									endDate = nextDate;
								}	else	{
									// Till the end
									endDate = Long.MAX_VALUE;
								}
								// The first Occurrence will be the object from DTSTART, DTEND
								rangeOccurrencies.add(new Occurrence(new Date(recurrenceObjectsList.get(i).get_dtstart().get_dateLocal().getTime()), new Date(recurrenceObjectsList.get(i).get_dtend().get_dateLocal().getTime())));
								// Search the occurencies for a match
								for(int j = 0; j < occurrences.size(); j++)	{
									long occurenceStartDate = occurrences.get(j).getStart().getTime();
									if(occurenceStartDate >= startDate && occurenceStartDate < endDate)	{
										if(!rangeOccurrencies.contains(occurrences.get(j)))	{
											rangeOccurrencies.add(occurrences.get(j));
										}
										// Remove this item from the list, so we can do our calculations in the list only taking care of to be in the range to update
										occurrences.remove(j);
										// Das Element wurde entfernt, nun muss der Iterator eins zurück
										j--;
									}
								}
								// Now now and shift the dates in the array, also adding the timeshift values
								long shiftStart = 0;
								long shiftEnd = 0;
								for(int k = 1; k < rangeOccurrencies.size(); k++)	{
									if(rangeOccurrencies.get(k).getStart().getTime() ==
									   recurrenceObjectsList.get(i).get_recurrenceId().get_dateRecurrenceId().get_dateLocal().getTime())	{
										// We have found the time shift for the occurrences which are greater than this recurrence Date
										// Unfortunately the saved dates are 00:00:00 so we have to add the time
										shiftStart = recurrenceObjectsList.get(i).get_dtstart().get_dateLocal().getTime() - rangeOccurrencies.get(k).getStart().getTime();
										shiftEnd = recurrenceObjectsList.get(i).get_dtend().get_dateLocal().getTime() - rangeOccurrencies.get(k).getEnd().getTime();
									}
									rangeOccurrencies.get(k).set_timeshiftStart(shiftStart);
									rangeOccurrencies.get(k).set_timeshiftEnd(shiftEnd);
								}
								// Set the Occurencies
								((iCalendarBaseMainObject)recurrenceObjectsList.get(i)).set_occurrences(rangeOccurrencies);
								AdjustOccurrencesOnAllDays((iCalendarBaseMainObject)recurrenceObjectsList.get(i));
							}	else	{
								if(recurrenceObjectsList.get(i).get_recurrenceId().get_range() == RANGE.SingleInstance)	{
									// Override the object with the Values from the child object  as single instance
									// Search the occurencies for a match

									rangeOccurrencies.add(new Occurrence(
										new Date(recurrenceObjectsList.get(i).get_dtstart().get_dateLocal().getTime()),
										new Date(recurrenceObjectsList.get(i).get_dtend().get_dateLocal().getTime())));
									
									((iCalendarBaseMainObject)recurrenceObjectsList.get(i)).set_occurrences(rangeOccurrencies);
									for(int y = 0; y < occurrences.size(); y++)	{
										if(occurrences.get(y).getStart().getTime() ==
										recurrenceObjectsList.get(i).get_recurrenceId().get_dateRecurrenceId().get_dateLocal().getTime())	{
											occurrences.remove(y);
											// Exit the Loop, the object was found an removed from the list
											break;
										}
									}
									AdjustOccurrencesOnAllDays((iCalendarBaseMainObject)recurrenceObjectsList.get(i));
								}	else	{
									MyLogger.Log(MessageType.Warn, "Recurrence Id Calendar Object Range is not valid! " + recurrenceObjectsList.get(i).get_recurrenceId().toString());
								}
							}
						}	else	{
							MyLogger.Log(MessageType.Warn, "Recurrence Id Calendar Object is not valid! " + recurrenceObjectsList.get(i).get_recurrenceId().toString());
						}
					}
				}
			}	else	{
				MyLogger.Log(MessageType.Warn, "Cant calcualte coccurrences if not datestart/dateend is defined or possible to calcualte by a defined duration value (dateend).");
			}
			get_baseObject().set_occurrences(occurrences);
			AdjustOccurrencesOnAllDays(get_baseObject());
		}	catch (Exception e) {
			if(get_baseObject().get_hasRRULE()) {
				MyLogger.Log(e, "Error calculating occurrences for RRULE.");
			}	else	{
				MyLogger.Log(e, "Error calculating occurrences for RRULE: No RRULE defined");
			}
		}
	}
	
    /// <summary>
    /// The last day must be the EndDate, not the Next Day
    /// </summary>
    private void AdjustOccurrencesOnAllDays(iCalendarBaseMainObject asjustedObject) {
        if (asjustedObject.get_isAllDayEvent()) {
        	MillisecHelper millisecHelper = new MillisecHelper();

            // copy the occurences in the list
        	ArrayList<Occurrence> workingList  = new ArrayList<Occurrence>() ;
        	ArrayList<Occurrence> adjustedObjectOccurrences = asjustedObject.get_occurrences();

            for (int index = 0; index < adjustedObjectOccurrences.size(); index++) {
            	Occurrence oc = (Occurrence)adjustedObjectOccurrences.get(index);
                if (oc.get_hasStart() && oc.get_hasEnd()) {
                	Date dateStart = new Date(oc.getStart().getTime());
                    long addend = 0;
                    // If StartDate = EndDate, its an event only running on one single day and the datestart and dateend is not the next day!
                    // Sinds the all day event time is 00:00:00 the result should be fine
                    if (!asjustedObject.get_dtstart().equals(asjustedObject.get_dtend())) {
                        // The start date and end date is not the same, so we have to remove one day
                        addend = millisecHelper.MillisecForDay(1);
                    }

                    // Get the enddate, because we compare only by the dates (not by time) the timeshift has to be 0:0:0
                    long ticks = _dateHelper.GetDateStripHourMinuteSecond(oc.getEnd()).getTime() - addend;
                    // Now the date of this day must be the time 0:0:0 now add 23:59:59
                    ticks = ticks + millisecHelper.MillisecForHourMinuteSecond(23, 59, 59);

                    // Now add the occurence
                    workingList.add(new Occurrence(dateStart, new Date(ticks)));
                }
            }
            asjustedObject.set_occurrences(workingList);
        }
    }
	
	/// <summary>
	/// Applies the generic filters.
	/// </summary>
	/// <param name='rruleToFilter'>
	/// RRUL eto filter.
	/// </param>
	/// <param name='dateList'>
	/// Date list.
	/// </param>
	private void ApplyGenericFilters(RRULE rruleToFilter, ArrayList<Date> dateList) {
		//
		// These rules should be applied all the time
		// 
		if(rruleToFilter.get_hasByWeekNo()) {
			FilterByWeekNo(dateList, rruleToFilter.get_byWeekNo(), rruleToFilter.get_weekStart());
		}
		if(rruleToFilter.get_hasByMonthDay()) {
			FilterByMonthDay(dateList, rruleToFilter.get_byMonthDay());
		}
		if(rruleToFilter.get_hasByYearDay()) {
			FilterByYearDay(dateList, rruleToFilter.get_byYearDay());
		}
		if(rruleToFilter.get_hasByMonth()) {
			FilterByMonth(dateList, rruleToFilter.get_byMonth());
		}
		if(rruleToFilter.get_hasByWeekDays())	{
			FilterByDay(dateList, rruleToFilter.get_byWeekDays(), rruleToFilter.get_frequence(), rruleToFilter.get_weekStart());
		}
		if(rruleToFilter.get_hasBySetPos()) {
			FilterBySetPos(dateList, rruleToFilter.get_bySetPost(), rruleToFilter.get_frequence(), rruleToFilter.get_weekStart());
		}
		if(rruleToFilter.get_hasUntil())	{
			// Filter according to UNITL rule
			FilterUntil(dateList, rruleToFilter.get_dateUntil());
		}
		if(rruleToFilter.get_hasCount())	{
			FilterCount(dateList, rruleToFilter.get_count());
		}
	
		//
		// Apply EXDATEs here
		//
		if(get_baseObject().get_hasExdate()) {
			FilterExdate(dateList, get_baseObject().get_exdates());
		}
		
	}
	/// <summary>
	/// Filters the exdate.
	/// </summary>
	/// <param name='dateList'>
	/// Date list.
	/// </param>
	/// <param name='exdateList'>
	/// Exdate list.
	/// </param>
	private void FilterExdate(ArrayList<Date> dateList, ArrayList<DateExdate> exdateList)	{
		boolean inList = true;
		ArrayList<Date> removeList = new ArrayList<Date>();
		for(int i = 0; i < dateList.size(); i++)	{
			inList = true;

			for(int j = 0; j < exdateList.size(); j++)	{
				if (_dateHelper.GetDateStripHourMinuteSecond(dateList.get(i)).getTime() == _dateHelper.GetDateStripHourMinuteSecond(exdateList.get(j).get_dateLocal()).getTime()) {
					inList = false;
					break;
				}
			}
			if(inList)	{
				//If not contained in list
				removeList.add(dateList.get(i));
			}
		}
		dateList.clear();
		dateList.addAll(removeList);
	}
	/// <summary>
	/// Filters the by set position.
	/// </summary>
	/// <param name='dateList'>
	/// Date list.
	/// </param>
	/// <param name='setPostList'>
	/// Set post list.
	/// </param>
	/// <param name='frequence'>
	/// Frequence.
	/// </param>
	/// <param name='weekStart'>
	/// Week start.
	/// </param>
	private  void FilterBySetPos(ArrayList<Date> dateList, ArrayList<Integer> setPostList, RRULEFrequence frequence, Weekday weekStart) {
		ArrayList<Date> removeList = new ArrayList<Date>();
		ArrayList<Integer> yearsInList;
		ArrayList<Integer> monthsInYear;
		ArrayList<Date> daysInMonth;
		ArrayList<Integer> weeksInMonth;
		ArrayList<Date> allowedDays = new ArrayList<Date>();
		
		yearsInList = GetDifferentYears(dateList);
        if (frequence == RRULEFrequence.Yearly) {
            for (int yearIndex = 0; yearIndex < yearsInList.size(); yearIndex++) {
                // A list of all years, must be empty now
                daysInMonth = _datePopulateHelper.GetAllElementsOfAYear(dateList, yearsInList.get(yearIndex));
                allowedDays.addAll(CheckDaysForBySetposRules(daysInMonth, setPostList));
            }
		}	else	{
            if (frequence == RRULEFrequence.Monthly) {
                for (int yearIndex = 0; yearIndex < yearsInList.size(); yearIndex++) {
                    // A list of all months in a year, must be empty now
                    monthsInYear = GetDifferentMonths(dateList, yearsInList.get(yearIndex));
                    for (int monthindex = 0; monthindex < monthsInYear.size(); monthindex++) {
                        daysInMonth = _datePopulateHelper.GetAllElementsOfAMonth(dateList, yearsInList.get(yearIndex), monthsInYear.get(monthindex));
                        allowedDays.addAll(CheckDaysForBySetposRules(daysInMonth, setPostList));
                    }
                }
            }	else	{
                if (frequence == RRULEFrequence.Weekly) {
                    for (int yearIndex = 0; yearIndex < yearsInList.size(); yearIndex++) {
                        // A list of all months in a year, must be empty now
                        monthsInYear = GetDifferentMonths(dateList, yearsInList.get(yearIndex));
                        for (int monthIndex = 0; monthIndex < monthsInYear.size(); monthIndex++) {
                            // weeksInMonth have to be filtered by based on the startweek day
                            weeksInMonth = GetWeeksOfMonth(monthsInYear.get(monthIndex), yearsInList.get(yearIndex), weekStart);
                            for (int weekIndex = 0; weekIndex < weeksInMonth.size(); weekIndex++) {
                                daysInMonth = _datePopulateHelper.GetAllElementsOfAMonthWeek(dateList, yearsInList.get(yearIndex), monthsInYear.get(monthIndex), weeksInMonth.get(weekIndex), weekStart);
                                allowedDays.addAll(CheckDaysForBySetposRules(daysInMonth, setPostList));
                            }
                        }
                    }
                }
            }
        }
		// Now look if the date is contained in the Allowed Days list
		for (int i = 0; i < dateList.size(); i++) {
			if(allowedDays.contains(dateList.get(i)))	{
				removeList.add(dateList.get(i));
			}
		}
		dateList.clear();
		dateList.addAll(removeList);
	}
	
	/// <summary>
	/// Checks the days for bysetpos rules.
	/// </summary>
	/// <param name='daysInUnit'>
	/// Days in unit.
	/// </param>
	/// <param name='setPostList'>
	/// Set post list.
	/// </param>
	private ArrayList<Date> CheckDaysForBySetposRules(ArrayList<Date> daysInUnit, ArrayList<Integer> setPostList)	{
		ArrayList<Date> result = new ArrayList<Date> ();
		
		for(int i = 0; i < setPostList.size(); i++)	{
			if(setPostList.get(i) > 0)	{
				if(setPostList.get(i) <= daysInUnit.size())	{
					result.add(daysInUnit.get(setPostList.get(i) - 1));
				}
			}	else	{
				if((daysInUnit.size() + setPostList.get(i) + 1) >= 1 && (daysInUnit.size() + setPostList.get(i) + 1) <= daysInUnit.size())	{
					result.add(daysInUnit.get(daysInUnit.size() + setPostList.get(i) + 1 - 1));
				}
			}
		}
		return result;
	}
	/// <summary>
	/// Filters the type of the by week no.
	/// </summary>
	/// <param name='dateList'>
	/// Date list.
	/// </param>
	/// <param name='byWeekNo'>
	/// By week no.
	/// </param>
	/// <param name='weekStart'>
	/// Week start.
	/// </param>
	private void FilterByWeekNo(ArrayList<Date> dateList, ArrayList<Integer> byWeekNo, Weekday weekStart) {
		boolean deleted;
		ArrayList<Date> removeList = new ArrayList<Date>();
		for(int i = 0; i < dateList.size(); i++)	{
			deleted = false;
			for (int j = 0; j < byWeekNo.size(); j++) {
				int weekNo = (int)byWeekNo.get(j);
				if(weekNo > 0)	{
					if(_dateHelper.GetWeekOfYear((Date)dateList.get(i), weekStart) == weekNo)	{
						deleted = true;
					}
				} else {
					if (_dateHelper.GetWeekOfYear((Date)dateList.get(i), weekStart) == (_dateHelper.GetWeeksOfYear((Date)dateList.get(i), weekStart) + weekNo)) {
						deleted = true;
					}
				}
			}
			if(deleted)	{
				removeList.add(dateList.get(i));
			}
		}
		dateList.clear();
		dateList.addAll(removeList);
	}
	/// <summary>
	/// Filters the by day.
	/// </summary>
	/// <param name='dateList'>
	/// Date list.
	/// </param>
	/// <param name='byDayList'>
	/// By day list.
	/// </param>
	/// <param name='frequence'>
	/// Frequence.
	/// </param>
	/// <param name='weekStart'>
	/// Week start.
	/// </param>
	private void FilterByDay(ArrayList<Date> dateList, ArrayList<WeekDayComplex> byDayList, RRULEFrequence frequence, Weekday weekStart) {

		ArrayList<Date> removeList = new ArrayList<Date>();
		ArrayList<Integer> yearsInList; 
		ArrayList<Integer> monthsInYear; 
		ArrayList<Date> daysInMonth;
		ArrayList<Integer> weeksInMonth; 
		ArrayList<Date> allowedDays = new ArrayList<Date>();
		
		yearsInList = GetDifferentYears(dateList);
		if(frequence == RRULEFrequence.Yearly || frequence == RRULEFrequence.Daily)
		{
			for(int yearIndex = 0; yearIndex < yearsInList.size(); yearIndex++)	{
				// A list of all years, must be empty now
				daysInMonth = _datePopulateHelper.GetDayListForYear(yearsInList.get(yearIndex));
				allowedDays.addAll(CheckDaysForByDayRules(daysInMonth, byDayList));
			}
		}	else	{
		 // Insert all days for the year defined in dates.list, than check this list according to byDayList (If variable is valid for year, should the any months be valid for this frequency
			if(frequence == RRULEFrequence.Monthly)
			{
				for(int yearIndex = 0; yearIndex < yearsInList.size(); yearIndex++)	{
					// A list of all months in a year, must be empty now
					monthsInYear = GetDifferentMonths(dateList, yearsInList.get(yearIndex));
					for(int monthindex = 0; monthindex < monthsInYear.size(); monthindex++)	{
						daysInMonth = _datePopulateHelper.GetDayListForMonth(monthsInYear.get(monthindex), yearsInList.get(yearIndex));
						allowedDays.addAll(CheckDaysForByDayRules(daysInMonth, byDayList));
					}
				}
			}	else {
				 // Insert all days for the year defined in dates.list, than check this list according to byDayList (If variable is valid for year, should the any months be valid for this frequency
				if(frequence == RRULEFrequence.Weekly)
				{
					for(int yearIndex = 0; yearIndex < yearsInList.size(); yearIndex++)	{
						// A list of all months in a year, must be empty now
						monthsInYear = GetDifferentMonths(dateList, yearsInList.get(yearIndex));
						for(int monthIndex = 0; monthIndex < monthsInYear.size(); monthIndex++)	{
							// weeksInMonth have to be filtered by based on the startweek day
							weeksInMonth = GetWeeksOfMonth(monthsInYear.get(monthIndex), yearsInList.get(yearIndex), weekStart);
							for(int weekIndex = 0; weekIndex < weeksInMonth.size(); weekIndex++)	{
								daysInMonth = _datePopulateHelper.GetDayListForWeek(weeksInMonth.get(weekIndex), monthsInYear.get(monthIndex),yearsInList.get(yearIndex), weekStart);
								allowedDays.addAll(CheckDaysForByDayRules(daysInMonth, byDayList));
							}
						}
					}
				}
			}
		}
		
		for(int i = 0; i < dateList.size(); i++)	{
			if(allowedDays.contains(dateList.get(i)))	{
				removeList.add(dateList.get(i));
			}
		}
		dateList.clear();
		dateList.addAll(removeList);
	}

	/// <summary>
	/// Checks the days for by day rules.
	/// </summary>
	/// <param name='dayList'>
	/// Days in unit.
	/// </param>
	/// <param name='weekdayComplexList'>
	/// By day rules.
	/// </param>
	private ArrayList<Date> CheckDaysForByDayRules(ArrayList<Date> dayList, ArrayList<WeekDayComplex> weekdayComplexList)	{
		ArrayList<Date> result = new ArrayList<Date>();
		int occurencyCounter;
		
		for(int i = 0; i < weekdayComplexList.size(); i++)	{
			if(weekdayComplexList.get(i).get_hasOccurrenceNumber())	{
				if(weekdayComplexList.get(i).get_isNegativ())	{
					// Access the Day from the end of month
					occurencyCounter = 0;
					for(int j = dayList.size() - 1; j >= 0; j--)	{
						if(dayList.get(j).getDay() == weekdayComplexList.get(i).get_weekDay().GetValue())	{
							occurencyCounter += 1;
							if(weekdayComplexList.get(i).get_occurrenceNumber() == occurencyCounter)	{
								result.add(dayList.get(j));
								break;
							}
						}
					}
				}	else	{
					occurencyCounter = 0;
					for(int j = 0; j < dayList.size(); j++)	{
						if(dayList.get(j).getDay() == weekdayComplexList.get(i).get_weekDay().GetValue())	{
							occurencyCounter += 1;
							if(weekdayComplexList.get(i).get_occurrenceNumber() == occurencyCounter)	{
								result.add(dayList.get(j));
								break;
							}
						}
					}
				}
			}	else	{
				for(int j = 0; j < dayList.size(); j++)	{
					if(dayList.get(j).getDay() == weekdayComplexList.get(i).get_weekDay().GetValue())	{
						result.add(dayList.get(j));
					}
				}
			}
		}
		return result;
	}
    /// <summary>
    /// Filters the type of the by year day.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='byYearDay'>
    /// By year day.
    /// </param>
	private void FilterByYearDay(ArrayList<Date> dateList, ArrayList<Integer> byYearDay){
        boolean deleted;
        ArrayList<Date> removeList = new ArrayList<Date>();
        
        for (int i = 0; i < dateList.size(); i++) {
            deleted = false;
            for (int j = 0; j < byYearDay.size(); j++) {
                int yearDay = (int)byYearDay.get(j);
                if (yearDay > 0) {
                    if (_dateHelper.GetDayOfYear(dateList.get(i)) == yearDay) {
                        deleted = true;
                    }
                }	else	{
                    if (_dateHelper.GetDayOfYear(dateList.get(i)) == (_dateHelper.GetDaysOfAYear(dateList.get(i)) + yearDay + 1)) {
                        deleted = true;
                    }
                }
            }
            if (deleted) {
                removeList.add(dateList.get(i));
            }
        }
        dateList.clear();
		dateList.addAll(removeList);
    }

	/// <summary>
	/// Filters the until.
	/// </summary>
	/// <param name='dateList'>
	/// Date list.
	/// </param>
	/// <param name='until'>
	/// Until.
	/// </param>
    private void FilterUntil(ArrayList<Date> dateList, DateRRULE until) {
        ArrayList<Date> removeList = new ArrayList<Date>();

        for (int i = 0; i < dateList.size(); i++) {
			if (!dateList.get(i).after(until.get_dateLocal())) { 
                removeList.add(dateList.get(i));
            }
        }
        dateList.clear();
		dateList.addAll(removeList);
    }
    /// <summary>
    /// Filters the count.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='count'>
    /// Count.
    /// </param>
    private void FilterCount(ArrayList<Date> dateList, int count) {
        ArrayList<Date> removeList = new ArrayList<Date>();
        
        for (int i = 0; i < count; i++) {
            if (dateList.size() > i) {
                removeList.add(dateList.get(i));
            }
        }
        dateList.clear();
		dateList.addAll(removeList);
    }
	
	
    /// <summary>
    /// Filters the type of the by month day.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='byMonthDay'>
    /// By month day.
    /// </param>
	private void FilterByMonthDay(ArrayList<Date> dateList, ArrayList<Integer> byMonthDay) {
		boolean deleted;
        ArrayList<Date> removeList = new ArrayList<Date>();
		
		for(int i = 0; i < dateList.size(); i++)	{
            deleted = false;
			for (int j = 0; j < byMonthDay.size(); j++) {
				int monthDay = (int)byMonthDay.get(j);
				if(monthDay > 0)	{
					if(dateList.get(i).getDate() == monthDay)	{
						deleted = true;
					}
				}	else	{
                    if (dateList.get(i).getDate() == (_dateHelper.GetDaysOfMonth(dateList.get(i)) + monthDay + 1)) {
                        deleted = true;
                    }
				}
			}
			if(deleted)	{
                removeList.add(dateList.get(i));
			}
		}
        dateList.clear();
		dateList.addAll(removeList);
	}

    /// <summary>
    /// Filters the type of the by month.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='monthList'>
    /// By month.
    /// </param>
	private void FilterByMonth(ArrayList<Date> dateList, ArrayList<Month> monthList) {
        ArrayList<Date> removeList = new ArrayList<Date>();
		
		for(int i = 0; i < dateList.size(); i++)	{
            boolean inList = false;
			for(int j = 0; j < monthList.size(); j++)	{
				if((dateList.get(i).getMonth()) == monthList.get(j).GetValue())	{
					inList = true;
				}
			}
			if(inList)	{
                removeList.add(dateList.get(i));
			}
		}
        dateList.clear();
		dateList.addAll(removeList);
	}

	private ArrayList<Integer> GetDifferentYears(ArrayList<Date> dateList){
        ArrayList<Integer> result = new ArrayList<Integer>();
		
		for(int i = 0; i < dateList.size(); i++)	{
			if(!result.contains(_dateHelper.GetFullYear(dateList.get(i))))	{
				result.add(_dateHelper.GetFullYear(dateList.get(i)));
			}
		}
        return result;
	}

    /// <summary>
    /// Filters the type of the interval week.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='interval'>
    /// Interval.
    /// </param>
    /// <param name='weekStart'>
    /// Week start.
    /// </param>
    private void FilterIntervalWeek(ArrayList<Date> dateList, int interval, Weekday weekStart) {
        ArrayList<Date> removeList = new ArrayList<Date>();
        // Create a List of all weeks
        ArrayList<Integer> uniqueYearsList = GetDifferentYears(dateList);
        ArrayList<ArrayList<Integer>> weeks = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> tempWeek = new ArrayList<Integer>();
        int startYear = _dateHelper.GetFullYear(get_baseObject().get_dtstart().get_dateLocal());
        int maxNumberOfWeeks = _dateHelper.GetWeeksOfYear(uniqueYearsList.isEmpty() ? startYear : uniqueYearsList.get(0), weekStart);
        // The first year starts with the week of DTSTART, if it is the year of DTSTART
        for (int weekCounter = uniqueYearsList.contains(startYear) ? _dateHelper.GetWeekOfYear(get_baseObject().get_dtstart().get_dateLocal(), weekStart) : 1; weekCounter <= maxNumberOfWeeks; weekCounter++) {
            tempWeek.add(weekCounter);
        }
        weeks.add(tempWeek);
        for (int i = 1; i < uniqueYearsList.size(); i++) {
            tempWeek = new ArrayList<Integer>();
            for (int weekCounter = 1; weekCounter <= _dateHelper.GetWeeksOfYear(uniqueYearsList.get(i), weekStart); weekCounter++) {
                // search for the maxweek for the year
                tempWeek.add(weekCounter);
            }
            weeks.add(tempWeek);
        }
        
        ArrayList<Integer> quotedAndSimplifiedMonthList;
        ArrayList<ArrayList<Integer>> allowedQuotedAndSimplifiedMonthList = new ArrayList<ArrayList<Integer>>();
        int counter = 0;
        // The weeks are counted from the week of DTSTART, also through the years before the first year of the list
        for (int year = startYear; !uniqueYearsList.isEmpty() && year < uniqueYearsList.get(0); year++) {
            counter += _dateHelper.GetWeeksOfYear(year, weekStart) - (year == startYear ? _dateHelper.GetWeekOfYear(get_baseObject().get_dtstart().get_dateLocal(), weekStart) - 1 : 0);
        }
        for (int i = 0; i < weeks.size(); i++) {

            quotedAndSimplifiedMonthList = new ArrayList<Integer>();
            for (int z = 0; z < weeks.get(i).size(); z++) {
                if ((counter % interval) == 0) {
                    // Only every n-th week is allowed
                    quotedAndSimplifiedMonthList.add(weeks.get(i).get(z));
                }
                counter += 1;
            }
            allowedQuotedAndSimplifiedMonthList.add(quotedAndSimplifiedMonthList);
        }
        // Display the filtered List
        // The dateList only lists to list, all allowed dates on Interval value ... so it is OK to check if the element is contained within this list
        // 
        for (int i = 0; i < uniqueYearsList.size(); i++) {
            ArrayList<Date> tempDateList = _datePopulateHelper.GetAllElementsOfAYear(dateList, uniqueYearsList.get(i));
            for (int j = 0; j < tempDateList.size(); j++) {
                if (allowedQuotedAndSimplifiedMonthList.get(i).contains(_dateHelper.GetWeekOfYear(tempDateList.get(j), weekStart))) {
                    removeList.add(tempDateList.get(j));
                }
            }
        }
        dateList.clear();
        dateList.addAll(removeList);
    }
    /// <summary>
    /// Filters the type of the interval day.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='interval'>
    /// Interval.
    /// </param>
    private void FilterIntervalDay(ArrayList<Date> dateList, int interval) {
        ArrayList<Date> removeList = new ArrayList<Date>();
        ArrayList<Date> quotedAndSimplifiedMonthList = new ArrayList<Date>();
        // Search n interval steps from the date, maybe this is even not on the list, because a day filter was applied
        ArrayList<Date> tempDateList = GetDateList(get_baseObject().get_dtstart().get_dateLocal());
        // The days are counted from the day of DTSTART, which lies before the list if its year lies before the period to check
        long offset = tempDateList.isEmpty() ? 0 : Math.round((tempDateList.get(0).getTime() - _dateHelper.GetDateStripHourMinuteSecond(get_baseObject().get_dtstart().get_dateLocal()).getTime()) / (double)new MillisecHelper().MillisecForDay(1));
        
        for(int i = 0; i < tempDateList.size(); i++)    {
            if (((i + offset) % interval) == 0) {
                // Only every n-th day is allowed
                quotedAndSimplifiedMonthList.add(tempDateList.get(i));
            }
        }
        
        for (int i = 0; i < dateList.size(); i++) {
            for (int j = 0; j < quotedAndSimplifiedMonthList.size(); j++) {
                if (dateList.get(i).getTime() == quotedAndSimplifiedMonthList.get(j).getTime()) {
                    removeList.add( dateList.get(i));
                    // if the date is contained in allowed list, we can continue with next date
                    break;
                }
            }
        }
        dateList.clear();
        dateList.addAll(removeList);
    }
    /// <summary>
    /// Filters the type of the interval month.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='interval'>
    /// Interval.
    /// </param>
	private void FilterIntervalMonth(ArrayList<Date> dateList, int interval) {
        ArrayList<Date> removeList = new ArrayList<Date>();
        
        // Create a List of all months
        ArrayList<Integer> uniqueYearsList = GetDifferentYears(dateList);
        ArrayList<ArrayList<Integer>> months = new ArrayList<ArrayList<Integer>>();
        
        
        ArrayList<Integer> tempMonth = new ArrayList<Integer>();
        // First the year, the year of DTSTART must be started from the month of DTSTART (remove all monthes smaller than startmonth)
        for (int monthCounter = uniqueYearsList.contains(_dateHelper.GetFullYear(get_baseObject().get_dtstart().get_dateLocal())) ? get_baseObject().get_dtstart().get_dateLocal().getMonth() : 0; monthCounter < 12; monthCounter++) {
            tempMonth.add(monthCounter);
        }
        months.add(tempMonth);
        for (int i = 1; i < uniqueYearsList.size(); i++) {
            tempMonth = new ArrayList<Integer>();
            for (int monthCounter = 0; monthCounter < 12; monthCounter++) {
                tempMonth.add(monthCounter);
            }
            months.add(tempMonth);
        }
        
        ArrayList<Integer> quotedAndSimplifiedMonthList;
        ArrayList<ArrayList<Integer>> allowedQuotedAndSimplifiedMonthList = new ArrayList<ArrayList<Integer>>();
        
        
        // The months are counted from the month of DTSTART
        int counter = uniqueYearsList.isEmpty() ? 0 : (uniqueYearsList.get(0) - _dateHelper.GetFullYear(get_baseObject().get_dtstart().get_dateLocal())) * 12 + months.get(0).get(0) - get_baseObject().get_dtstart().get_dateLocal().getMonth();
        quotedAndSimplifiedMonthList = new ArrayList<Integer>();
        for (int i = 0; i < months.size(); i++) {
            
            for(int z = 0; z < months.get(i).size(); z++)    {
                if ((counter % interval) == 0) {
                    // Only every n-th month is allowed
                    quotedAndSimplifiedMonthList.add(months.get(i).get(z));
                }
                counter += 1;
            }
            
            allowedQuotedAndSimplifiedMonthList.add(quotedAndSimplifiedMonthList);
            quotedAndSimplifiedMonthList = new ArrayList<Integer>();
        }
        // Display the filtered List
        // The dateList only lists to list, all allowed dates on Interval value ... so it is OK to check if the element is contained within this list
        // 
        for (int i = 0; i < uniqueYearsList.size(); i++) {
            ArrayList<Date> tempDateList = _datePopulateHelper.GetAllElementsOfAYear(dateList, uniqueYearsList.get(i));
            for (int j = 0; j < tempDateList.size(); j++) {
                if (allowedQuotedAndSimplifiedMonthList.get(i).contains(tempDateList.get(j).getMonth())) {
                	removeList.add(tempDateList.get(j));
                }
            }
        }
        dateList.clear();
        dateList.addAll(removeList);
    }
    
    /// <summary>
    /// Filters the type of the interval year.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='interval'>
    /// Interval.
    /// </param>
	private void FilterIntervalYear(ArrayList<Date> dateList, int interval) {
		// The Outcome - mergedAndQuotedYearList must be a merged and quoted List of years
		ArrayList<Integer> yearsInList = GetDifferentYears(dateList);
		
		ArrayList<Integer> mergedAndQuotedYearList = new ArrayList<Integer>();		
        for (int i = 0; i < yearsInList.size(); i++) {
			if(((yearsInList.get(i) - _dateHelper.GetFullYear(get_baseObject().get_dtstart().get_dateLocal())) % interval) == 0)	{
				mergedAndQuotedYearList.add(yearsInList.get(i));
			}
		}
        ArrayList<Date> removeList = new ArrayList<Date>();
        for (int i = 0; i < dateList.size(); i++) {
            if (mergedAndQuotedYearList.contains(_dateHelper.GetFullYear(dateList.get(i)))) {
                removeList.add(dateList.get(i));
            }
        }
        dateList.clear();
		dateList.addAll(removeList);
    }
	/// <summary>
	/// Calculate the recurrence period until the settings for the Current Properties
	/// </summary>
	/// <param name='dtstart'>
	/// The start date.
	/// </param>
	private ArrayList<Date> GetDateList(Date dtstart)	{
		ArrayList<Date> result = new ArrayList<Date>();
		
		int startDate = get_startYearPeriodToCheck();
		int endDate = get_endYearPeriodToCheck();
		// Add days for start year
		if(_dateHelper.GetFullYear(dtstart) >= startDate)	{
			result.addAll(_datePopulateHelper.GetRemainingDayListForASingleYear(dtstart.getDate(), (dtstart.getMonth()), 11, _dateHelper.GetFullYear(dtstart)));
			startDate = _dateHelper.GetFullYear(dtstart) + 1;
		}
		// Add days for not yet added years
		for(int i = startDate; i < endDate; i++)	{
			result.addAll(_datePopulateHelper.GetDayListForMonth(0, 11, i));
		}
		if(_dateHelper.GetFullYear(dtstart) >= endDate)	{
			// The start year lies at or behind the end of the period to check
			result.clear();
		}
		return result;
	}
    /// <summary>
    /// Finds all different month for year of list.
    /// </summary>
    /// <param name='dateList'>
    /// Date list.
    /// </param>
    /// <param name='year'>
    /// Year.
    /// </param>
	private  ArrayList<Integer> GetDifferentMonths(ArrayList<Date> dateList, int year) {
        ArrayList<Integer>  result = new ArrayList<Integer>();
        for (int i = 0; i < dateList.size(); i++) {
            if (_dateHelper.GetFullYear(dateList.get(i)) == year) {
                if (!result.contains(dateList.get(i).getMonth()))    {
                    result.add(dateList.get(i).getMonth());
                }
            }
        }
		return result;
    }
    /// <summary>
    /// Gets the weeks of month.
    /// </summary>
    /// <param name='month'>
    /// Month.
    /// </param>
    /// <param name='year'>
    /// Year.
    /// </param>
	private ArrayList<Integer> GetWeeksOfMonth(int month, int year, Weekday weekStart)	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		for(int i = 1; i <= _dateHelper.GetWeeksOfMonth(year, month, weekStart); i++) {
			result.add(i);
		}
		return result;
	}
}
