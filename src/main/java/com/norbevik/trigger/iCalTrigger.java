/*
 * Holds one TRIGGER property, with its parameters handled by the base class, and converts it both
 * ways. Parsing is delegated to a fresh TriggerStrategieTwoZero, which fills either the period or
 * the date field. Output writes the property name, its parameters, a colon and whichever value is
 * set.
 */
package com.norbevik.trigger;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.rfchelper.Period;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalTrigger extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
	/**
	 * Either this or dateValue is filled by the parser; both start null.
	 */
	private Period periodValue = null;
	private ParsedDate dateValue = null;
	
	public iCalTrigger() {
		super(ElementTypeChilds.Trigger, "TRIGGER");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public iCalTrigger CloneWithoutData()
	{
		return new iCalTrigger();
	}
	

	@Override
	protected void ParseConcrete(IElementVersion version, String text)
	{
		TriggerStrategieTwoZero strat = new TriggerStrategieTwoZero();
		strat.Parse(version, this, text);
	}

	@Override
	protected String toStringConcrete(IElementVersion version)
	{
		String str = StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + paramsToString(version) + ":";
		// When both fields are set, the period takes priority and the date is not written; when
		// neither is set, the output ends with the bare colon.
		if(this.periodValue != null){
			str += this.periodValue.toStringConcrete();
		}else if(this.dateValue != null){
			str += StringUtilsNew.ReturnStringOrNothing(DateHelper.convertToString(this.getDateValue()));
		}
		return str;
	}
	
	public void setPeriodValue(Period inPeriode){
		this.periodValue = inPeriode;
	}
	
	public Period getPeriodeValue(){
		return this.periodValue;
	}
	
	public ParsedDate getDateValue(){
		return this.dateValue;
	}
	
	public void setDateValue(ParsedDate value){
		this.dateValue = value;
	}
}
