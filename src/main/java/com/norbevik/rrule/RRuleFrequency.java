/*
 * Holds the FREQ part of a recurrence rule as one FrequencyEnum value. ParseConcrete maps the text
 * after '=' to a constant through EnumHelper.CallToType. toStringConcrete writes the start text,
 * '=' and the constant's version-specific text after StringUtilsNew.EscapeParamChars.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

/**
 * <p>Description: Represents the frequency part of a recurrence rule.</p>
 */
public class RRuleFrequency extends ParserParseElement implements IParserParseElementCloneable {
	/**
	 * Has no default and stays null until it is parsed or set.
	 */
	private FrequencyEnum frequency;
	
	public RRuleFrequency() {
		super(ElementTypeRRule.Freq, "FREQ");
	}

	public FrequencyEnum getFrequency() {
		return this.frequency;
	}

	public void setFrequency(FrequencyEnum value) {
		this.frequency = value;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
	    return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
	    String serializedtext = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
	    
	    // The frequency must be set first, because a null frequency makes this call throw
	    // NullPointerException.
	    serializedtext += "=" + StringUtilsNew.EscapeParamChars(frequency.toString(version));
	    
	    return serializedtext;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		String subString = propertiesText.split("=")[1];
		// For FREQ=WEEKLY, the text WEEKLY goes to EnumHelper.CallToType with the FrequencyEnum
		// class. Whatever it returns is stored as is, including null.
		setFrequency(EnumHelper.CallToType(FrequencyEnum.class, subString));
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleFrequency();
	}

}
