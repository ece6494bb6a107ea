/*
 * Maps a CLASS value to VisibilityEnum by comparing it, ignoring case, with each constant's
 * uppercase name; when nothing matches, Default is kept.
 */
package com.norteVel;

public class Visibility implements ICanReduceMemory
{
	private String _valueToParse = null;
	private VisibilityEnum _visibility = VisibilityEnum.Default;

	public Visibility(String valueToParse)
	{
		_valueToParse = valueToParse;
		String value = StringUtils.GetLastIcalendarStyleValue(valueToParse).trim();
		// Default is one of the names compared, so CLASS:default also yields Default.
		for (VisibilityEnum v : VisibilityEnum.values())
		{
			if (VisibilityEnum.ToString(v).equalsIgnoreCase(value))
				_visibility = v;
		}
	}

	public VisibilityEnum GetVisibility()
	{
		return _visibility;
	}

	@Override
	public void ReduceMemory()
	{
		_valueToParse = null;
	}
}
