/*
 * Lists the seven week days, from SU to SA, with the same EnumHelper-based text conversion as the
 * other IEnumData enums. It also steps a day forward or backward around the week. The instance
 * step methods call the static ones, which return the neighbouring day and wrap from SA to SU and
 * back.
 */
package com.norbevik.rrule;

import com.norbevik.enumerations.EnumData;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum WeekDay implements IEnumData<WeekDay> {
	/**
	 * Declared with SU first. The step methods treat this order as a cycle, so SA steps forward to
	 * SU and SU steps back to SA.
	 */
	SU, MO, TU, WE, TH, FR, SA;
	
	private final EnumData data = new EnumData(null, this.toString());
	
	@Override
	public String toString(IElementVersion version) {
	    return EnumHelper.toString(this, version);
	}
	
	@Override
	public WeekDay toType(String value) {
    	return EnumHelper.toType(this, value);
    }
	
	@Override
	public EnumData getData() {
    	return data;
    }

    @Override
    public WeekDay[] getValues() {
		return WeekDay.values();
	}
    
    public WeekDay stepForward() {
    	return stepForward(this);
    }
    
    public WeekDay stepBackward() {
    	return stepBackward(this);
    }
    
    /**
     * Returns the next day, with SA wrapping to SU, and returns null when given null. Every
     * constant has a case, so a non-null value never reaches the default branch.
     */
    public static WeekDay stepForward(WeekDay weekDay) {
    	if (null != weekDay) {
			switch (weekDay) {
				case FR:
					weekDay = WeekDay.SA;
					break;
				case MO:
					weekDay = WeekDay.TU;
					break;
				case SA:
					weekDay = WeekDay.SU;
					break;
				case SU:
					weekDay = WeekDay.MO;
					break;
				case TH:
					weekDay = WeekDay.FR;
					break;
				case TU:
					weekDay = WeekDay.WE;
					break;
				case WE:
					weekDay = WeekDay.TH;
					break;
				default:
					break;
			}
		}
    	return weekDay;
    }
    
    /**
     * Returns the previous day, with SU wrapping to SA, so MO gives SU. Null is returned as null.
     */
    public static WeekDay stepBackward(WeekDay weekDay) {
    	if (null != weekDay) {
			switch (weekDay) {
				case FR:
					weekDay = WeekDay.TH;
					break;
				case MO:
					weekDay = WeekDay.SU;
					break;
				case SA:
					weekDay = WeekDay.FR;
					break;
				case SU:
					weekDay = WeekDay.SA;
					break;
				case TH:
					weekDay = WeekDay.WE;
					break;
				case TU:
					weekDay = WeekDay.MO;
					break;
				case WE:
					weekDay = WeekDay.TU;
					break;
				default:
					break;
			}
		}
    	return weekDay;
    }
}
