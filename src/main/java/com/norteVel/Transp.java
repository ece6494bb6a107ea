/*
 * Reads TRANSP: TRANSPARENT, in any letter case, gives Transparent; every other value keeps the
 * default Opaque.
 */
package com.norteVel;

public class Transp implements ICanReduceMemory
{
	private String _valueToParse = null;
	private TranspEnum _transparency = TranspEnum.Opaque;

	public Transp(String valueToParse)
	{
		_valueToParse = valueToParse;
		if (StringUtils.GetLastIcalendarStyleValue(valueToParse).trim().equalsIgnoreCase("TRANSPARENT"))
			_transparency = TranspEnum.Transparent;
	}

	public TranspEnum GetTransparency()
	{
		return _transparency;
	}

	@Override
	public void ReduceMemory()
	{
		_valueToParse = null;
	}
}
