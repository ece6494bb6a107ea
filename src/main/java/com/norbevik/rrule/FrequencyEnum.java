/*
 * Lists the seven frequencies a recurrence rule can take, from SECONDLY to YEARLY. Text
 * conversion, text-to-constant lookup and the list of all constants all go through EnumHelper and
 * the IEnumData contract.
 */
package com.norbevik.rrule;

import com.norbevik.enumerations.EnumData;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum FrequencyEnum implements IEnumData<FrequencyEnum> {
	SECONDLY, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY;
	
	/**
	 * Each constant builds its EnumData once, from null and its own constant name.
	 */
	private final EnumData data = new EnumData(null, this.toString());
	
	@Override
	public String toString(IElementVersion version) {
	    return EnumHelper.toString(this, version);
	}
	
	@Override
	public FrequencyEnum toType(String value) {
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData() {
        return data;
    }

    @Override
    public FrequencyEnum[] getValues() {
        return FrequencyEnum.values();
    }

}
