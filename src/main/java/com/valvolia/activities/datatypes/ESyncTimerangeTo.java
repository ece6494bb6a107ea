/*
 * Lists the sync window end hours, 1 to 24, each with a database ID equal to its hour and a
 * display string resource. ConfigWorkWeek pairs it with ESyncTimerangeFrom to bound the sync
 * window. from converts a stored hour back to a constant, and fromDatabaseID converts a stored ID.
 */
package com.valvolia.activities.datatypes;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum ESyncTimerangeTo implements DoNotObfuscate,
		DisplayEnum, IDatabaseEnum<ESyncTimerangeTo, Integer> {

	/**
	 * The range starts at 1, so no end hour equals the earliest start hour 0.
	 */
	One			( 1, 1, R.string.till1clock ),
	Two			( 2, 2, R.string.till2clock ),
	Three		( 3, 3, R.string.till3clock ),
	four		( 4, 4, R.string.till4clock ),
	five		( 5, 5, R.string.till5clock ),
	six			( 6, 6, R.string.till6clock ),
	seven		( 7, 7, R.string.till7clock ),
	eight		( 8, 8, R.string.till8clock ),
	nine		( 9, 9, R.string.till9clock ),
	ten			( 10, 10, R.string.till10clock ),
	eleven		( 11, 11, R.string.till11clock ),
	twelve		( 12, 12, R.string.till12clock ),
	thirteen	( 13, 13, R.string.till13clock ),
	fourteen	( 14, 14, R.string.till14clock ),
	fifteen		( 15, 15, R.string.till15clock ),
	sixteen		( 16, 16, R.string.till16clock ),
	seventeen	( 17, 17, R.string.till17clock ),
	eighteen	( 18, 18, R.string.till18clock ),
	nineteen	( 19, 19, R.string.till19clock ),
	twenty		( 20, 20, R.string.till20clock ),
	twenty_one	( 21, 21, R.string.till21clock ),
	twenty_two	( 22, 22, R.string.till22clock ),
	twenty_three( 23, 23, R.string.till23clock ),
	/**
	 * Hour 24 marks the end of the day; it is declared last, so it is also the last spinner entry.
	 */
	Midnight	( 24, 24, R.string.till24clock ),
	;

	/**
	 * The default end is 24, so the default window with a start of 0 spans the whole day.
	 */
	public static ESyncTimerangeTo getDefault() {
		return Midnight;
	}

	/**
	 * Hours outside 1 to 24 fall back to Midnight; e.g. from(0) gives hour 24, not 0.
	 */
	public static ESyncTimerangeTo from( final int hourOfDay ) {
		for( final ESyncTimerangeTo curr : values() ) {

			if( curr.getHourOfDay() != hourOfDay ) {
				continue;
			}

			return curr;
		}

		return getDefault();
	}

	private int RidDisplayString;

	private final int hourOfDay;

	ESyncTimerangeTo( final int databaseID, final int hourOfDay, final int RidDisplayString ) {
		this.databaseID = databaseID;
		this.hourOfDay = hourOfDay;
		this.RidDisplayString = RidDisplayString;
	}

	private final int databaseID;

	/**
	 * Delegates to DatabaseEnumHelper, passing the enum class and this constant with the ID.
	 */
	public ESyncTimerangeTo fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID( ESyncTimerangeTo.class, this, databaseID );
	}

	public Integer getDatabaseID() {
		return databaseID;
	}

	@Override
	public int getDisplayStringRID() {
		return RidDisplayString;
	}

	public int getHourOfDay() {
		return hourOfDay;
	}

}
