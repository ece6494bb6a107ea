/*
 * Lists the auto-sync intervals offered to the user, each with a length in milliseconds and a
 * display string resource. A stored millisecond value is turned back into a constant by exact
 * match.
 */
package com.valvolia.activities.datatypes;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.ixroria.DoNotObfuscate;

public enum EAutoSyncInterval implements DoNotObfuscate, DisplayEnum {

	/**
	 * -1 is the marker for this setting, not a real duration.
	 */
	UseGlobalSetting( -1, R.string.UseGlobalSettingDisplayText ),
	/**
	 * Example: 15 min × 60 s × 1000 ms = 900000.
	 */
	Use15Minutes( 900000, R.string.Use15MinutesDisplayText ),
	Use30Minutes( 1800000, R.string.Use30MinutesDisplayText ),
	Use1Hour( 3600000, R.string.Use1HourDisplayText ),
	Use3Hours( 10800000, R.string.Use3HoursDisplayText ),
	Use6Hours( 21600000, R.string.Use6HoursDisplayText ),
	Use12Hours( 43200000, R.string.Use12HoursDisplayText ),
	Use1Day( 86400000, R.string.Use1DayDisplayText ),
	Use3Days( 259200000, R.string.Use3DaysDisplayText ),
	Use5Days( 432000000, R.string.Use5DaysDisplayText );

	/**
	 * Linear scan in declaration order; e.g. 3600000 gives Use1Hour, while 3600001 finds no match
	 * and gives UseGlobalSetting.
	 */
	public static EAutoSyncInterval fromMilliseconds( long milliseconds ) {
		EAutoSyncInterval tmp = UseGlobalSetting;

		for( EAutoSyncInterval curr: values() ) {
			if( curr.getMillisec() == milliseconds ) {
				tmp = curr;
				break;
			}
		}

		return tmp;
	}

	private int RidDisplayString;
	private long milliseconds;

	EAutoSyncInterval( final long val, final int RidDisplayString ) {
		this.milliseconds = val;
		this.RidDisplayString = RidDisplayString;
	}

	@Override
	public int getDisplayStringRID() {
		return RidDisplayString;
	}

	public long getMillisec() {
		return milliseconds;
	}
}
