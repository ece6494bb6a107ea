/*
 * Parses a TRIGGER property line into an iCalTrigger. It splits the line into parameter and value
 * parts and applies the parameters through the registered parameter parsers. It then stores the
 * value either as a parsed date or as a Period.
 */
package com.norbevik.trigger;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.RelatedParam;
import com.norbevik.params.TzIdParam;
import com.norbevik.params.ValueParam;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.rfchelper.Period;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.valretor.StringUtilsNew;

public class TriggerStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalTrigger>
{
	/**
	 * Registers the TZID, VALUE and RELATED parameter parsers that HandleParams applies to the
	 * parameter part.
	 */
	public TriggerStrategieTwoZero(){
		this.getParamsParser().add(new TzIdParam());
		this.getParamsParser().add(new ValueParam());
		this.getParamsParser().add(new RelatedParam());
	}

	@Override
	public void Parse(IElementVersion version,iCalTrigger element, String text)
	{
		ParserParts p = ParseHelper.GetParserParts(text);
		HandleParams(version, element, p.getParamPart());
		String strValue = p.getValuePart();
		// The test runs over the whole raw line, not just the value, so DATE-TIME text anywhere in
		// it, such as in a VALUE parameter, picks the date path; otherwise the value is parsed as
		// a Period. Only one of the two fields is set by a single parse.
		if (StringUtilsNew.ContainsIgnoreCaseAndNull(text, "DATE-TIME"))
		{
			element.setDateValue(DateHelper.convertFromString(strValue));
		}
		else
		{
			Period per = new Period();
			per.Parse(strValue);
			element.setPeriodValue(per);
		}
	}
}
