/*
 * Lists the auto-sync intervals offered for selection, each pairing a period in milliseconds with
 * a display string resource. fromMilliseconds maps a stored period back to its constant. When
 * nothing matches it falls back to UseGlobalSetting, whose period is -1.
 */
package com.valvolia.activities.datatypes;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.ixroria.DoNotObfuscate;

public enum AutoSyncInterval implements DoNotObfuscate, DisplayEnum{
    UseGlobalSetting(-1, R.string.UseGlobalSettingDisplayText),
    /**
     * Each period is multiplied in int arithmetic and only then widened to long. The largest,
     * Use5Days, is 432,000,000 ms, which stays below the int limit of about 2.147 billion.
     */
    Use15Minutes(60 * 15 * 1000, R.string.Use15MinutesDisplayText),
    Use30Minutes(60 * 30 * 1000, R.string.Use30MinutesDisplayText),
    Use1Hour(60 * 60 * 1000, R.string.Use1HourDisplayText),
    Use3Hours(60 * 60 * 3 * 1000, R.string.Use3HoursDisplayText),
    Use6Hours(60 * 60 * 6 * 1000, R.string.Use6HoursDisplayText),
    Use12Hours(60 * 60 * 12 * 1000, R.string.Use12HoursDisplayText),
    Use1Day(60 * 60 * 24 * 1000, R.string.Use1DayDisplayText),
    Use3Days(60 * 60 * 24 * 3 * 1000, R.string.Use3DaysDisplayText),
    Use5Days(60 * 60 * 24 * 5 * 1000, R.string.Use5DaysDisplayText);

    private long milliseconds;
    private int RidDisplayString;

    public static AutoSyncInterval fromMilliseconds(long milliSec){
        AutoSyncInterval result = UseGlobalSetting;

        // Scans in declaration order and stops at the first match. For example, 3,600,000 returns
        // Use1Hour, while 120,000 or 0 returns UseGlobalSetting.
        for(AutoSyncInterval eachPossibleInterval : AutoSyncInterval.values()){
            if(eachPossibleInterval.getMillisec() == milliSec){
                result = eachPossibleInterval;
                break;
            }
        }

        return result;
    }

    AutoSyncInterval(long ms, int ridDisplayString){
        this.milliseconds = ms;
        this.RidDisplayString = ridDisplayString;
    }

    @Override
    public int getDisplayStringRID(){return RidDisplayString;}

    public long getMillisec(){return this.milliseconds;}
}
