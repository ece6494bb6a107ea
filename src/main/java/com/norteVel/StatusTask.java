package com.norteVel;

public class StatusTask implements ICanReduceMemory
{
	private String _valueToParse = null;
	private PARTSTATTODO _status = null;

	public StatusTask(String valueToParse)
	{
		_valueToParse = valueToParse;
		_status = PARTSTATTODO.toPARTSTATTODO(StringUtils.GetLastIcalendarStyleValue(valueToParse).trim());
	}

	/**
	 * NEEDS-ACTION, COMPLETED or IN-PROCESS, null for CANCELLED or unknown values
	 */
	public PARTSTATTODO GetStatus()
	{
		return _status;
	}

	@Override
	public void ReduceMemory()
	{
		_valueToParse = null;
	}
}
