package com.norteVel;

import com.valretor.StringUtilsNew;

/**
 * A text value (SUMMARY, DESCRIPTION, ...): leading parameters like LANGUAGE=de: are cut off, escaped chars replaced.
 */
public class TextElement implements ICanReduceMemory
{
	private String _valueToParse = null;
	private String _text = null;

	public TextElement(String valueToParse)
	{
		_valueToParse = valueToParse;
		_text = StringUtilsNew.ReplaceEscapedCharsForDisplay(valueToParse.replaceFirst("^([A-Za-z-]+=(\"[^\"]*\"|[^;:\"]*);)*[A-Za-z-]+=(\"[^\"]*\"|[^;:\"]*):", "")).replace("\\\\", "\\");
	}

	public String get_text()
	{
		return _text;
	}

	@Override
	public void ReduceMemory()
	{
		_valueToParse = null;
	}

	@Override
	public String toString()
	{
		return _text;
	}
}
