/*
 * Represents a VTODO: it adds status, due date, attendees and percent complete to the fields
 * shared with events. Parse first runs the shared parsing. It then cuts the VALARM blocks out of
 * the lines and passes only what remains to ParseAdditionalTaskStuff, so alarm lines are not read
 * as task properties.
 */
package com.norteVel;

import com.valretor.StringCutParts;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;

public class Task extends iCalendarBaseMainObject implements ITask, ICanReduceMemory
{
	private StatusTask _status = null;
	private DateDue _dateDue = null;
	private ArrayList<IAttendeeVTODO> _attendees = null;
	/**
	 * -1 marks PERCENT-COMPLETE as absent; 0 is a real value, which is why getHasPercentComplete
	 * tests > -1.
	 */
	private int _PERCENTCOMPLETE = -1;

	public void set_status(StatusTask status)
	{
		_status = status;
	}

	@Override
	public StatusTask get_status()
	{
		return _status;
	}

	@Override
	public boolean get_hasStatus()
	{
		return _status != null;
	}

	public void set_dateDue(DateDue dateDue)
	{
		_dateDue = dateDue;
	}

	@Override
	public DateDue get_dateDue()
	{
		return _dateDue;
	}

	@Override
	public boolean get_hasDateDue()
	{
		return _dateDue != null;
	}

	public void set_attendees(ArrayList<IAttendeeVTODO> attendees)
	{
		_attendees = attendees;
	}

	@Override
	public ArrayList<IAttendeeVTODO> get_attendees()
	{
		return _attendees;
	}

	@Override
	public boolean get_hasAttendees()
	{
		return _attendees != null && _attendees.size() > 0;
	}

	public void set_PERCENTCOMPLETE(int percentComplete)
	{
		_PERCENTCOMPLETE = percentComplete;
	}

	@Override
	public int get_PERCENTCOMPLETE()
	{
		return _PERCENTCOMPLETE;
	}

	@Override
	public boolean getHasPercentComplete()
	{
		return _PERCENTCOMPLETE > -1;
	}

	@Override
	public void Parse()
	{
		super.Parse();

		StringCutParts cutOutParts = StringUtilsNew.CutOutParts(super.GetLineToParse(), "BEGIN:VALARM", "END:VALARM");

		if (cutOutParts.get_hasLeftover())
		{
			new ParseAdditionalTaskStuff(this, cutOutParts.get_leftover());
		}
	}

	@Override
	public void ReduceMemory()
	{
		// The base fields are reduced first; each optional part is checked before use because it
		// may still be null.
		super.ReduceMemory();

		if (get_hasStatus())
			_status.ReduceMemory();
		if (get_hasDateDue())
			_dateDue.ReduceMemory();
		if (get_hasAttendees())
		{
			for (IAttendeeVTODO attendee : _attendees)
				attendee.ReduceMemory();
		}
	}
}
