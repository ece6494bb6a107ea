/*
 * Represents the VERSION property as a minimum and maximum VersionEnum, both TwoZero by default,
 * and acts itself as an IElementVersion so other elements can be checked against its range.
 * Parsing takes the text after the last colon: a single value sets both bounds, a min;max pair
 * sets each one, and a null from the enum conversion falls back to TwoZero through the setters.
 * Output writes the first starts-with value, a colon and the minimum, adding the maximum only when
 * the two differ.
 */
package com.norbevik.version;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.helper.VersionRange;
import com.norbevik.interfaces.IDoesNotNeedVersion;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.valretor.StringUtilsNew;

public class iCalVersion extends ParserParseElement implements
		IElementVersion, IParserParseElementCloneable, IDoesNotNeedVersion {

	private VersionEnum minVersion;
	private VersionEnum maxVersion;
	
	public VersionEnum getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(VersionEnum minVersion) {
		if(minVersion != null)
			this.minVersion = minVersion;
		else
			this.minVersion = VersionEnum.TwoZero;//fallback to default
	}

	public VersionEnum getMaxVersion() {
		return maxVersion;
	}

	public void setMaxVersion(VersionEnum maxVersion) {
		if(maxVersion != null)
			this.maxVersion = maxVersion;
		else
			this.maxVersion = VersionEnum.TwoZero;//fallback to default
	}
	
	public void setVersion(VersionEnum version) {
		setMinVersion(version);
		setMaxVersion(version);
	}

	public iCalVersion() {
		super(ElementTypeVCalendar.Version, "VERSION");
		
		minVersion = VersionEnum.TwoZero;
		maxVersion = VersionEnum.TwoZero;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String lines) {
		
		// Only the last colon-separated segment is used, so VERSION:2.0 yields 2.0; a line without
		// a colon is taken whole.
		String [] valuePart = lines.split(":");
		String valueStr = valuePart[valuePart.length-1];
		
		if(valueStr.contains(";")) {
			String [] parts = valueStr.split(";");
			// Anything other than exactly two parts, such as 2.0;2.0;2.0, leaves the current
			// bounds unchanged.
			if(parts.length==2) {
				
				setMinVersion(EnumHelper.CallToType(VersionEnum.class, parts[0]));
				setMaxVersion(EnumHelper.CallToType(VersionEnum.class, parts[1]));
				
			}
		}
		else
			setVersion(
					EnumHelper.CallToType(VersionEnum.class, valueStr));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		
		String output = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + ":" + this.minVersion.toString(this);
		
		// Reference comparison works because enum constants are single instances; equal bounds
		// print as one value, e.g. VERSION:2.0.
		if(this.minVersion != this.maxVersion)			
			output += ";" + this.maxVersion.toString(this);
		
		return output;
	}

	@Override
	public boolean isAcceptable(IElementVersion param) {
		VersionRange helper = param.getDefinedVersionRange();
		// Accepts only when param's range covers both bounds: its lowest is at most minVersion's
		// value and its highest is at least maxVersion's value.
		return (helper != null && helper.getLowestPossibleVersion() <= minVersion.GetValue() && helper
				.getHighestPossibleVersion() >= maxVersion.GetValue());
	}

	@Override
	public VersionRange getDefinedVersionRange() {
		return new VersionRange(minVersion.GetValue(), maxVersion.GetValue());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new iCalVersion();
	}
	
	@Override
	public IElementVersion defaultVersionFallbackIfNotDefined() {
		// Delegates to VersionEnum, which yields TwoZero.
		return VersionEnum.TwoZero.defaultVersionFallbackIfNotDefined();
	}
}
