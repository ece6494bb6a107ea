/*
 * Lists the two transparency values and hands string conversion and lookup to EnumHelper, using
 * the EnumData each constant holds.
 */
package com.norbevik.transp;

import com.norbevik.enumerations.EnumData;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum TransparenceEnum implements IEnumData<TransparenceEnum>
{
	OPAQUE,
	TRANSPARENT;

	private final EnumData data;

	TransparenceEnum(String value)
	{
		this.data = new EnumData(null, value);
	}

	TransparenceEnum()
	{
		// toString() here is Enum's own, so the stored text is the constant name, "OPAQUE" or
		// "TRANSPARENT", with null as the first EnumData argument.
		this.data = new EnumData(null, this.toString());
	}

	@Override
	public String toString(IElementVersion version)
	{
		return EnumHelper.toString(this, version);
	}

	@Override
	public TransparenceEnum toType(String value)
	{
		return EnumHelper.toType(this, value);
	}

	@Override
	public EnumData getData()
	{
		return this.data;
	}

	@Override
	public TransparenceEnum[] getValues()
	{
		return values();
	}
}
