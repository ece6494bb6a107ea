/*
 * Parses iCalendar text lines into appointments and timezones, keeping VTODO blocks only as raw
 * lines, and then post-processes the results as the settings direct. Both constructors store the
 * lines and run ParseiCalendar. It routes each line to the open VEVENT or VTIMEZONE object, or to
 * the raw task lines, using the BEGIN and END markers. After that scan it applies global
 * information and timezones, runs the configured filters, and attaches recurrence-id objects to
 * parents found by UID. It then computes occurrences, filters by period, generates missing UIDs,
 * merges children into parents and can drop parse buffers. Exceptions are logged in the
 * constructors, and any results collected so far stay in place.
 */
package com.norteVel;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The object represeting the ICalendar */
public class iCalendar implements IiCalendar
{
	/**
	 * Kept by reference to the caller's list; set to null at the end of parsing when
	 * reduceMemoryUsage is on, so nothing may read it after construction in that case.
	 */
	private List<String> _linesToParse = null;
	/**
	 * Drives every post-processing step in ParseiCalendar; the one-argument constructor supplies a
	 * default iCalendarSettings.
	 */
	private iCalendarSettings _calendarSettings = null;
	/**
	 * Stays null until set_globalInformations assigns it; getHasGlobalInformations reports whether
	 * that has happened.
	 */
	private iCalendarGlobalInformations _globalInformations = null;
	/**
	 * Reduced in place by the filters, by recurrence-id attachment and by the period filter, so
	 * its final content depends on the settings.
	 */
	private ArrayList<IAppointment> _appointments = null;
	private ArrayList<ITask> _tasks = null;
	/**
	 * The same list instance is handed to every appointment and task through set_timezones.
	 */
	private ArrayList<Timezone> _timezones = null;

	/**
	 * Lines of the ToDo tasks, which are not parsed here */
	private List<String> _notParsedTasksLines = new ArrayList<String>();

	/**
	 * Uses a fresh default settings object; the line list is stored, not copied.
	 */
	public iCalendar(ArrayList<String> iCalendarLines)
	{
		_calendarSettings = new iCalendarSettings();
		_appointments = new ArrayList<IAppointment>();
		_timezones = new ArrayList<Timezone>();
		_tasks = new ArrayList<ITask>();

		_linesToParse = iCalendarLines;
		MyLogger.Log(MessageType.Debug, "Parsed information: ", iCalendarLines);

		// Exceptions from parsing are caught so construction always completes, possibly with
		// partial results.
		try
		{
			ParseiCalendar();
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex,"There has been problems parsing this icalendar");
		}
	}

	/**
	 * A null settings object makes parsing fail at the first settings check after the line scan;
	 * that exception is logged, so the parsed appointments and timezones remain but no
	 * post-processing runs.
	 */
	public iCalendar(List<String> iCalendarLines, iCalendarSettings calendarSettings)
	{
		_calendarSettings = calendarSettings;
		_appointments = new ArrayList<IAppointment>();
		_timezones = new ArrayList<Timezone>();
		_tasks = new ArrayList<ITask>();

		_linesToParse = iCalendarLines;
		MyLogger.Log(MessageType.Debug, "Parsed information: ", iCalendarLines);
		try
		{
			ParseiCalendar();
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex,"There has been problems parsing this icalendar");
		}
	}

	private List<String> getLinesToParse()
	{
		return _linesToParse;
	}

	private void AddAppointment(Appointment appointment)
	{
		_appointments.add(appointment);
	}

	/**
	 * Gets all appointments (IAppointments)
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ArrayList<IAppointment> GetAppointments()
	{
		// ArrayList.clone is shallow: callers may change the returned list freely, but the
		// appointment objects are shared.
		return (ArrayList<IAppointment>)_appointments.clone();
	}

	private void AddTask(Task task)
	{
		_tasks.add(task);
	}

	/**
	 * Gets all ToDo tasks
	 * @return
	 */
	@Override
	public ArrayList<ITask> GetTasks()
	{
		// Returns the live internal list, which ParseiCalendar relies on when it clears and
		// refills tasks through GetTasks().
		return (ArrayList<ITask>)_tasks;
	}

	private void AddTimezone(Timezone timezone)
	{
		_timezones.add(timezone);
	}

	/**
	 * Gets all timezones
	 * @return
	 */
	@Override
	public ArrayList<Timezone> GetTimezones()
	{
		// Returns the live list shared with every appointment and task.
		return _timezones;
	}

	/**
	 * Gets number of appointments
	 * @return
	 */
	@Override
	public int GetAppointmentCount()
	{
		return _appointments.size();
	}

	/**
	 * Returns number of tasks
	 * @return
	 */
	@Override
	public int GetTaskCount()
	{
		return GetTasks().size();
	}

	/**
	 * Gets the lines of the ToDo tasks, which are not parsed here
	 * @return
	 */
	@Override
	public List<String> GetNotParsedTaskLines()
	{
		// Contains every line of each VTODO block, including its BEGIN and END lines.
		return _notParsedTasksLines;
	}
	
	public void set_globalInformations(iCalendarGlobalInformations _globalInformations)
	{
		this._globalInformations = _globalInformations;
	}

	@Override
	public IiCalendarGlobalInformations get_globalInformations()
	{
		return _globalInformations;
	}

	@Override
	public boolean getHasGlobalInformations()
	{
		return get_globalInformations() != null;
	}
	
	/**
	 * Children that were moved under a parent are no longer top-level, so they are reached here
	 * only through their parent's recurrence-id child list.
	 */
	@Override
	public void AddExptendedPropertyToAllCalendarObjects(String name, Object value)
	{
		ArrayList<IAppointment> appointments = _appointments;
		ArrayList<ITask> tasks = GetTasks();

		for (int ii = 0; ii < appointments.size();ii++)
		{
			IAppointment appointment = appointments.get(ii);
			appointment.AddExtendedPropertie(name, value);

			if (appointment.GetHasRecurrenceIdChild())
			{
				for (int jj = 0; jj < appointment.get_recurrenceIdChilds().size(); jj++)
				{
					((IiCalendarBaseMainObject)appointment.get_recurrenceIdChilds().get(jj)).AddExtendedPropertie(name, value);
				}
			}
		}

		for (int ii = 0; ii < tasks.size();ii++)
		{
			ITask task = tasks.get(ii);
			task.AddExtendedPropertie(name, value);
			if (task.GetHasRecurrenceIdChild())
			{
				for (int jj = 0; jj < task.get_recurrenceIdChilds().size(); jj++)
				{
					((IiCalendarBaseMainObject)task.get_recurrenceIdChilds().get(jj)).AddExtendedPropertie(name, value);
				}
			}
		}
	}

	/**
	 * Start the whole parsing thing
	 * @throws Exception
	 */
	private void ParseiCalendar() throws Exception
	{
		//Applies global informations:
		new ParseiCalendarGlobalInformations(this, _linesToParse);

		Appointment appointment = null;
		boolean isInTask = false;
		Timezone timezone = null;

		// Cleared first so the raw task lines only ever hold lines from this parse.
		_notParsedTasksLines.clear();
		String[] parseInfo = null;
		String fieldName = "";

		int linesCount = getLinesToParse().size();
		String line;

		for (int ii = 0; ii < linesCount; ii++)
		{
			line = getLinesToParse().get(ii);
			/* 
			 * Tokenize line
			 * Split at ';' or ':' unless it is escaped with a backslash (lookbehind regex).
			 */
			parseInfo = line.split("(?<!\\\\)[;:]");
			// Example: "BEGIN:VEVENT" yields ["BEGIN","VEVENT"] and field name "BEGIN";
			// "DTSTART;TZID=A:B" yields three tokens, so it can never match the BEGIN or END
			// branches, which need exactly two.
			fieldName = parseInfo[0].toUpperCase().trim();

			// Handle begin parse field
			if (fieldName.startsWith("BEGIN") && parseInfo.length == 2)
			{
				String beginTypeName = parseInfo[1].toUpperCase().trim();

				if (beginTypeName.startsWith("VEVENT"))
				{
					// The BEGIN line itself is added by the routing step below, because
					// appointment is now non-null.
					appointment = new Appointment();
				}
				else if(beginTypeName.startsWith("VTODO"))
				{
					isInTask = true;
				}
				else if(beginTypeName.startsWith("VTIMEZONE"))
				{
					timezone = new Timezone();
				}
			}
			else if(fieldName.startsWith("END") && parseInfo.length == 2)
			{
				String endTypeName = parseInfo[1].toUpperCase().trim();
				if (endTypeName.startsWith("VEVENT"))
				{
					if (appointment != null)
					{
						// The END line must be added here, before Parse, because appointment is
						// reset to null and the routing step below would no longer add it.
						appointment.AddLineToParse(line);
						appointment.Parse();
						AddAppointment(appointment);
						appointment = null;
					}
				}
				else if(endTypeName.startsWith("VTODO"))
				{
					// isInTask becomes false next, so the END line has to be stored here for the
					// same reason.
					_notParsedTasksLines.add(line);
					isInTask = false;
				}
				else if(endTypeName.startsWith("VTIMEZONE"))
				{
					if (timezone != null)
					{
						// Same reasoning as for VEVENT: the END line is added before the timezone
						// is closed.
						timezone.AddLineToParse(line);
						timezone.Parse();
						AddTimezone(timezone);
						timezone = null;
					}
				}
			}

			// Add currently parsed line according to parser
			if (appointment != null)
			{
				// Priority is appointment, then task, then timezone; lines outside any open block
				// are not routed anywhere here.
				appointment.AddLineToParse(line);
			}
			else if(isInTask)
			{
				_notParsedTasksLines.add(line);
			}
			else if(timezone != null)
			{
				timezone.AddLineToParse(line);
			}
		}

		// This is the internal task list itself, so removals through tasks and clear or addAll
		// through GetTasks() act on the same list.
		ArrayList<ITask> tasks = GetTasks();

		//Add global infos
		//This is done after parsing all lines, because the global informations may come AFTER the calendar events.
		if (getHasGlobalInformations())
		{
			for (IAppointment app : _appointments)
			{
				app.ApplyGlobalInformations(get_globalInformations());
			}
			for (ITask tsk : tasks)
			{
				tsk.ApplyGlobalInformations(get_globalInformations());
			}
		}
		
		//Apply all known timezones to all children:
		for (IAppointment app: _appointments)
		{
			// All objects get the same list instance, filled only with timezones parsed from this
			// input.
			app.set_timezones(GetTimezones());
		}
		
		//Apply the timezones to all tasks:
		for (ITask tsk:tasks)
		{
			tsk.set_timezones(GetTimezones());
		}
		
		// Let's filter appointments
		if (_calendarSettings.GetHasAppointmentFilters())
		{
			MyLogger.Log(MessageType.Debug, "Appointment count before filtering:" + _appointments.size());
			ListHelper<IAppointment> lh = new ListHelper<IAppointment>();
			// Starts from a copy of the appointments; each filter is applied to the previous
			// filter's output, and the final result then replaces the contents of the internal
			// list.
			ArrayList<IAppointment> filteredItems = (ArrayList<IAppointment>)GetAppointments();

			for (int ii = 0; ii < _calendarSettings.GetAppointmentFilters().size(); ii++)
			{
				filteredItems = (ArrayList<IAppointment>)lh.Filter(filteredItems, (IBasicFilter)_calendarSettings.GetAppointmentFilters().get(ii));
			}
			MyLogger.Log(MessageType.Debug, "Appointment count after filtering:" + filteredItems.size());
			_appointments.clear();
			_appointments.addAll(filteredItems);
		}

		// Filter tasks too!
		if (_calendarSettings.GetHasTaskFilters())
		{
			MyLogger.Log(MessageType.Debug, "Task count before filtering:" + tasks.size());
			ListHelper<ITask> lh = new ListHelper<ITask>();
			// Unlike the appointment case, this starts from the live task list rather than a copy.
			ArrayList<ITask> filteredItems = (ArrayList<ITask>)GetTasks();

			for (int ii = 0; ii < _calendarSettings.GetTaskFilters().size(); ii++)
			{
				filteredItems = (ArrayList<ITask>)lh.Filter(filteredItems, (IBasicFilter)_calendarSettings.GetTaskFilters().get(ii));
			}
			MyLogger.Log(MessageType.Debug, "Task count after filtering:" + filteredItems.size());
			GetTasks().clear();
			GetTasks().addAll(filteredItems);
		}

		//Add recurrence id child objects to the None Child objects!
		//The parent is looked up by UID. If there is no parent without recurrence id,
		//any other object with the same UID is used as parent.
		if (_calendarSettings.get_addRecurrenceIdCalendarObjectsToParents())
		{
			//appointments:
			for (int ii = 0; ii < _appointments.size(); ii++)
			{
				IAppointment recurrenceIdChild = _appointments.get(ii);
				if (recurrenceIdChild.get_hasRecurrenceId())
				{
					// The preferred parent is the first object with the same UID and no recurrence
					// id.
					IAppointment recurrenceIdParent = GetAppointmentByUIDWithNoRecurrenceId(recurrenceIdChild.get_UID(), _appointments);

					if (recurrenceIdParent != null)
					{
						recurrenceIdParent.AddRecurrenceIdChild(recurrenceIdChild);
						_appointments.remove(ii);
						// Stepping back after the removal keeps the element shifted into index ii
						// from being skipped: removing at 3 sets ii to 2, and the loop moves it
						// back to 3.
						ii--;
					}
					else
					{
						//Try to look for any appointment stuff by UID
						IAppointment recIdParent = GetAppointmentByUID(recurrenceIdChild.get_UID(), _appointments);
						
						// The fallback search may return the child itself, since it is still in
						// the list; in that case nothing is attached and the child stays
						// top-level.
						if (recIdParent != null && recIdParent != recurrenceIdChild)
						{
							//recIdParent is a recurrencIDChild too:
							recIdParent.AddRecurrenceIdChild(recurrenceIdChild);
							_appointments.remove(ii);
							ii--;
						}
						
						// Logged whenever no parent without a recurrence id exists, whether or not
						// the fallback attached the child.
						MyLogger.Log(MessageType.Warn, "Found RecurrenceId Appointment without parent! Used workaround. Looked for UID: " + recurrenceIdChild.get_UID());
					}
				}
			}
			//tasks
			for (int ii = 0; ii < tasks.size(); ii++)
			{
				if (tasks.get(ii).get_hasRecurrenceId())
				{
					// Tasks have no fallback search; unmatched recurrence-id tasks stay top-level.
					ITask recurrenceParentTask = GetTaskByUIDWithNoRecurrenceId(tasks.get(ii).get_UID(), tasks);
					if (recurrenceParentTask != null)
					{
						recurrenceParentTask.AddRecurrenceIdChild(tasks.get(ii));
						tasks.remove(ii);
						ii--;
					}
					else
					{
						MyLogger.Log(MessageType.Warn, "Found RecurrenceId Task without parent!");
					}
				}
			}
		}

		// Populate all Occurrences for the configured years
		if (_calendarSettings.get_calculateOccurrences())
		{
			try
			{
				// Occurrence errors are logged and the remaining steps still run.
				PopulateOccurrences();
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex,"Error calculating occurrences!");
			}
		}

		// Filter appointments and tasks by the configured period
		if (_calendarSettings.get_calculateFiltersPeriod())
		{
			// Appointments and tasks are filtered separately with the same year and month bounds,
			// and each list is refilled in place.
			FilterPeriod<IAppointment> appointmentFilterPeriod = new FilterPeriod<IAppointment>(_calendarSettings.get_filterStartYear(), _calendarSettings.get_filterStartMonth(), _calendarSettings.get_filterEndYear(), _calendarSettings.get_filterEndMonth());
			ArrayList<IAppointment> apps = appointmentFilterPeriod.Filter(_appointments);
			_appointments.clear();
			_appointments.addAll(apps);

			FilterPeriod<ITask> taskFilterPeriod = new FilterPeriod<ITask>(_calendarSettings.get_filterStartYear(), _calendarSettings.get_filterStartMonth(), _calendarSettings.get_filterEndYear(), _calendarSettings.get_filterEndMonth());
			ArrayList<ITask> filteredTasks = taskFilterPeriod.Filter(GetTasks());
			GetTasks().clear();
			GetTasks().addAll(filteredTasks);
		}

		// Generate UID of appointments having no UID and no recurrence id
		if (_calendarSettings.get_generateUIDIfNecessary())
		{
			for (IAppointment appointment2 : _appointments)
			{
				// UIDs are generated only after recurrence attachment, so a generated UID cannot
				// pull in children; recurrence-id objects without a UID keep none.
				if (!appointment2.get_HasUID() && !appointment2.get_hasRecurrenceId())
				{
					appointment2.GenerateUID();
					MyLogger.Log(MessageType.Warn, "UID has not been defined! Using autogenerated UID at appointment! UID:" + appointment2.get_UID());
				}
			}

			for (ITask task2 : tasks)
			{
				if (!task2.get_HasUID() && !task2.get_hasRecurrenceId())
				{
					task2.GenerateUID();
					MyLogger.Log(MessageType.Warn, "UID has not been defined! Using autogenerated UID at task! UID:" + task2.get_UID());
				}
			}
		}

		// Update objects using their recurrence id counterparts
		if (_calendarSettings.get_fillRecurrenceCalendarObjects() && _calendarSettings.get_addRecurrenceIdCalendarObjectsToParents())
		{
			// Requires both settings, because parents only have children when attachment ran;
			// Combine is called once per parent and child pair, in child order.
			for (IAppointment app : _appointments)
			{
				if (app.GetHasRecurrenceIdChild())
				{
					for (int jj = 0; jj < app.get_recurrenceIdChilds().size(); jj++)
					{
						// The cast requires each child to be an iCalendarBaseMainObject instance.
						RecurringIDHelper.Combine(app, (iCalendarBaseMainObject)app.get_recurrenceIdChilds().get(jj));
					}
				}
			}

			for (ITask task1 : tasks)
			{
				if (task1.GetHasRecurrenceIdChild())
				{
					for (int jj = 0; jj < task1.get_recurrenceIdChilds().size(); jj++)
					{
						RecurringIDHelper.Combine(task1, (iCalendarBaseMainObject)task1.get_recurrenceIdChilds().get(jj));
					}
				}
			}
		}

		if (_calendarSettings.get_reduceMemoryUsage())
		{
			ArrayList<IAppointment> appointments = _appointments;
			ArrayList<ITask> localTasks = GetTasks();
			ArrayList<Timezone> localTimezones = GetTimezones();

			if (getHasGlobalInformations())
			{
				((iCalendarGlobalInformations)get_globalInformations()).ReduceMemory();
			}

			for (IAppointment app : appointments)
			{
				app.ReduceMemory();
			}

			for (ITask task : localTasks)
			{
				task.ReduceMemory();
			}

			for (Timezone timezone2 : localTimezones)
			{
				timezone2.ReduceMemory();
			}

			// Kill the lines
			_linesToParse = null;
		}
	}

	/**
	 * Populate all occurrences
	 * @throws InterruptedException
	 */
	private void PopulateOccurrences() throws InterruptedException
	{
            // Each list is split across threads only when it has at least as many items as
            // calcThreads; for example, 3 threads and 10 appointments give 3 sublists with one
            // thread each, while 2 appointments take the single-threaded loop.
            boolean appThreaded = false;
            boolean taskThreaded = false;
            if (_appointments.size() >= _calendarSettings.get_calcThreads())
            {
                appThreaded = true;
                
                Thread[] threads=new Thread[_calendarSettings.get_calcThreads()];
                ListHelper<IAppointment> lh = new ListHelper<IAppointment>();
                // The loop below reads sublist f for every thread, so SplitList must return at
                // least calcThreads sublists.
                List<List<IAppointment>> subdiveded = lh.SplitList(_appointments, _calendarSettings.get_calcThreads());

                for(int f=0;f<threads.length;f++){
                        threads[f] = new CalculateOccurrencesThread((List)subdiveded.get(f),_calendarSettings);
                }
                //Actually run them:
                for(int f=0;f<threads.length;f++){
                        // All threads are built before any starts, and every join finishes before
                        // tasks begin, so appointment and task work never overlap.
                        threads[f].start();
                }

                //Sync:
                for(int f=0;f<threads.length;f++){
                        // An InterruptedException propagates to ParseiCalendar, where it is caught
                        // and logged.
                        threads[f].join();
                }
            }
            
            if (GetTasks().size() >= _calendarSettings.get_calcThreads())
            {
                    taskThreaded = true;

                    Thread[] threads=new Thread[_calendarSettings.get_calcThreads()];
                    ListHelper<ITask> lh = new ListHelper<ITask>();
                    List<List<ITask>> subdiveded = lh.SplitList(GetTasks(), _calendarSettings.get_calcThreads());

                    for(int f=0;f<threads.length;f++){
                            threads[f] = new CalculateOccurrencesThread((List)subdiveded.get(f),_calendarSettings);
                    }
                    //Actually run them:
                    for(int f=0;f<threads.length;f++){
                            threads[f].start();
                    }

                    //Sync:
                    for(int f=0;f<threads.length;f++){
                            threads[f].join();
                    }
            }
            
            // Do calculation single threaded
            if (!appThreaded)
            {
                for (int ii = 0; ii < _appointments.size(); ii++)
                {
                    // The single-threaded path passes the configured start and end years directly,
                    // while the threads receive the whole settings object.
                    _appointments.get(ii).PopulateOccurences(_calendarSettings.get_calcOccurrencesStartYear(), _calendarSettings.get_calcOccurrencesEndYear());
                }
            }
            
            if (!taskThreaded)
            {
                for (int ii = 0; ii < GetTasks().size(); ii++)
                {
                    GetTasks().get(ii).PopulateOccurences(_calendarSettings.get_calcOccurrencesStartYear(), _calendarSettings.get_calcOccurrencesEndYear());
                }
            }
	}

        /**
         * Returns the first object whose UID equals the argument and which has no recurrence id;
         * objects without a UID are skipped.
         */
        private IAppointment GetAppointmentByUIDWithNoRecurrenceId(String UID, ArrayList<IAppointment> appointments)
        {
            int count = appointments.size();
            IAppointment app = null;
            for (int ii = 0; ii < count; ii++)
            {
                app = appointments.get(ii);
                if (app.get_HasUID())
                {
                    if (app.get_UID().equals(UID) && !app.get_hasRecurrenceId())
                    {
                        return app;
                    }                    
                }
            }
            return null;            
        }
        
        /**
         * Matches any object with the UID, including a recurrence-id object or the caller's own
         * object.
         */
        private IAppointment GetAppointmentByUID(String UID, ArrayList<IAppointment> appointments)
        {
            int count = appointments.size();
            IAppointment app = null;
            for (int ii = 0; ii < count; ii++)
            {
                app = appointments.get(ii);
                if (app.get_HasUID())
                {
                    if (app.get_UID().equals(UID))
                    {
                        return app;
                    }                    
                }
            }
            return null;            
        }

        /**
         * Same rule as GetAppointmentByUIDWithNoRecurrenceId, applied to tasks.
         */
        private ITask GetTaskByUIDWithNoRecurrenceId(String UID, ArrayList<ITask> tasks)
        {
            int count = tasks.size();

            for (int ii = 0; ii < count; ii++)
            {
                if (tasks.get(ii).get_HasUID() && tasks.get(ii).get_UID().equals(UID) && !tasks.get(ii).get_hasRecurrenceId())
                {
                    return tasks.get(ii);
                }
            }

            return null;
        }
}
