/*
 * Maps an event STATUS value to StatusAppointmentEnum; any value it does not recognise leaves the
 * status null.
 */
package com.norteVel;

public class StatusAppointment implements ICanReduceMemory
{
	private String _valueToParse = null;
	private StatusAppointmentEnum _status = null;

	public StatusAppointment(String valueToParse)
	{
		_valueToParse = valueToParse;
		// Trimming and uppercasing make " confirmed" equal CONFIRMED; the raw line is kept until
		// ReduceMemory drops it.
		String value = StringUtils.GetLastIcalendarStyleValue(valueToParse).trim().toUpperCase();

		if (value.equals("CONFIRMED"))
			_status = StatusAppointmentEnum.Confirmed;
		else if (value.equals("CANCELLED"))
			_status = StatusAppointmentEnum.Cancelled;
		else if (value.equals("TENTATIVE"))
			_status = StatusAppointmentEnum.Tentative;
	}

	public StatusAppointmentEnum GetStatus()
	{
		return _status;
	}

	@Override
	public void ReduceMemory()
	{
		_valueToParse = null;
	}
}
