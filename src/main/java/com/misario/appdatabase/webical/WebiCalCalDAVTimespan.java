/*
 * Defines selectable sync time ranges, each pairing a display string resource with a "back;future"
 * month-count string that serves as both the database value and the WebiCal value. Parsing goes
 * through fromDatabaseID, which delegates to DatabaseEnumHelper and passes b6_12a as its default.
 * getBackMonth and getFutureMonth split the stored string at ';'.
 */
package com.misario.appdatabase.webical;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum WebiCalCalDAVTimespan implements DisplayEnum, IDatabaseEnum<WebiCalCalDAVTimespan, String>, DoNotObfuscate {

	/**
	 * NoLimit stores an empty string, so both month getters return 120 for it instead of parsing.
	 */
	NoLimit(R.string.NoTimeRangeLimit, ""),
	b1_1a(R.string.b1_1a,"1;1"),
	b1_2a(R.string.b1_2a,"1;2"),
	b1_3a(R.string.b1_3a,"1;3"),
	b1_4a(R.string.b1_4a,"1;4"),
	b1_5a(R.string.b1_5a,"1;5"),
	b1_6a(R.string.b1_6a,"1;6"),
	b1_12a(R.string.b1_12a,"1;12"),
	b2_1a(R.string.b2_1a,"2;1"),
	b3_2a(R.string.b3_2a,"3;2"),
	b4_3a(R.string.b4_3a,"4;3"),
	b5_4a(R.string.b5_4a,"5;4"),
	b6_5a(R.string.b6_5a,"6;5"),
	b6_6a(R.string.b6_6a,"6;6"),
	b6_12a(R.string.b6_12a,"6;12"),
	b12_12a(R.string.b12_12a,"12;12"),
	b24_24a(R.string.b24_24a,"24;24"),
	b36_36a(R.string.b36_36a,"36;36");
	
	private final int displayStringRID;
	private final String databaseAndWebiCalString;
	
	WebiCalCalDAVTimespan(int displayStringRID, String databaseAndWebiCalString)
	{
		this.displayStringRID = displayStringRID;
		this.databaseAndWebiCalString = databaseAndWebiCalString;
	}
	
	public static WebiCalCalDAVTimespan getDefaultLimit()
	{
		return b6_12a;
	}
	
	public static WebiCalCalDAVTimespan parseFromDatabaseAndWebiCalString(String databaseString)
	{
		// fromDatabaseID reads no instance state, so NoLimit only serves as a receiver for the
		// call.
		return NoLimit.fromDatabaseID(databaseString);
	}

	@Override
    public WebiCalCalDAVTimespan fromDatabaseID(String dbId) {
		return DatabaseEnumHelper.fromDatabaseID(WebiCalCalDAVTimespan.class, getDefaultLimit(), dbId);
    }
	
	public Integer getBackMonth()
	{
		if(this == NoLimit)
			return 120;
		// For b6_12a, "6;12" splits into ["6","12"], so index 0 gives 6 months back.
		return Integer.parseInt(this.getDatabaseAndWebiCalString().split(";")[0]);
	}
	
	public String getDatabaseAndWebiCalString()
	{
		return this.databaseAndWebiCalString;
	}

	@Override
	public String getDatabaseID() {
		return this.getDatabaseAndWebiCalString();
	}
	
	@Override
	public int getDisplayStringRID() {
		return this.displayStringRID;
	}
	
	public Integer getFutureMonth()
	{
		if(this == NoLimit)
			return 120;
		// Index 1 is the forward count, so for b6_12a this is 12.
		return Integer.parseInt(this.getDatabaseAndWebiCalString().split(";")[1]);
	}
}
