/*
 * Lists the supported calendar versions, each pairing its text form with a number used for range
 * checks; only TwoZero, text 2.0 with value 20, exists. Text conversion goes through EnumHelper,
 * and acceptability tests whether this number lies within the range that another version element
 * defines.
 */
package com.norbevik.version;

import com.norbevik.enumerations.EnumData;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.helper.VersionRange;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum VersionEnum implements IEnumData<VersionEnum>, IElementVersion {

	TwoZero("2.0", 20);

	private int value;

	VersionEnum(String valueStr, int value) {
		this.value = value;
		enumData = new EnumData(valueStr);
	}

	public int GetValue() {
		return value;
	}

	@Override
	public IEnumData toType(String valueStr) {
		return EnumHelper.toType(this, valueStr);
	}

	private EnumData enumData;

	@Override
	public EnumData getData() {
		return enumData;
	}

	@Override
	public VersionEnum[] getValues() {
		return VersionEnum.values();
	}

	@Override
	public String toString(IElementVersion version) {
		return EnumHelper.toString(this, version);
	}

	@Override
	public boolean isAcceptable(IElementVersion param) {
		VersionRange helper = param.getDefinedVersionRange();
		return (helper != null && helper.getLowestPossibleVersion() <= value && helper
				.getHighestPossibleVersion() >= value);
	}

	@Override
	public VersionRange getDefinedVersionRange() {
		return new VersionRange(this.value);
	}

	@Override
	public IElementVersion defaultVersionFallbackIfNotDefined() {
		return VersionEnum.TwoZero;
	}

}
