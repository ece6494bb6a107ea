/*
 * Parses the lines of one VALARM during construction, through an anonymous line handler. Each
 * recognised key sets one field, and ATTENDEE lines are collected in a list that is never null.
 */
package com.norteVel;

import java.util.ArrayList;

/**
 * A VALARM block (BEGIN:VALARM ... END:VALARM).
 */
public class VAlarm extends ExtendableProperties implements IVAlarm
{
	private Action _action = null;
	private Trigger _trigger = null;
	/**
	 * Stays 0 when no REPEAT line was seen, which cannot be told apart from REPEAT:0.
	 */
	private int _repeate = 0;
	/**
	 * Created up front, so get_hasAttendees and ReduceMemory can iterate without a null check.
	 */
	private ArrayList<IAttendeeVALARM> _attendees = new ArrayList<IAttendeeVALARM>();
	private TextElement _description = null;
	private TextElement _summary = null;

	public VAlarm(ArrayList<String> lines)
	{
		new ParseBaseAbstractHandler(lines)
		{
			@Override
			void Handle(String fullLine, String value, String key, String keyNormalCase)
			{
				// A repeated key overwrites the earlier value, except ATTENDEE, which appends;
				// unknown keys are ignored.
				if (key.equals("ACTION"))
					_action = Action.toAction(value.trim());
				else if (key.equals("TRIGGER"))
					_trigger = new Trigger(value);
				else if (key.equals("REPEAT"))
					_repeate = Integer.parseInt(GetLastValue(value).trim());
				else if (key.equals("ATTENDEE"))
					_attendees.add(new AttendeeVALARM(value));
				else if (key.equals("DESCRIPTION"))
					_description = new TextElement(value);
				else if (key.equals("SUMMARY"))
					_summary = new TextElement(value);
			}
		}.Parse();
	}

	@Override
	public boolean getHasAction()
	{
		return _action != null;
	}

	@Override
	public Action get_action()
	{
		return _action;
	}

	@Override
	public Trigger get_trigger()
	{
		return _trigger;
	}

	@Override
	public boolean get_hasTrigger()
	{
		return _trigger != null;
	}

	@Override
	public boolean get_hasAttendees()
	{
		return _attendees.size() > 0;
	}

	@Override
	public int get_repeate()
	{
		return _repeate;
	}

	@Override
	public ArrayList<IAttendeeVALARM> get_attendees()
	{
		return _attendees;
	}

	@Override
	public TextElement get_description()
	{
		return _description;
	}

	@Override
	public boolean getHasDescription()
	{
		return _description != null;
	}

	@Override
	public TextElement get_summary()
	{
		return _summary;
	}

	@Override
	public boolean get_HasSummary()
	{
		return _summary != null;
	}

	@Override
	public void ReduceMemory()
	{
		// The trigger is optional and is therefore checked; the attendee list always exists.
		if (get_hasTrigger())
			_trigger.ReduceMemory();
		for (IAttendeeVALARM attendee : _attendees)
			attendee.ReduceMemory();
	}
}
