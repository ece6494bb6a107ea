/*
 * Lists the sync window start hours, 0 to 23, each with a database ID equal to its hour and a
 * display string resource. ConfigWorkWeek pairs it with ESyncTimerangeTo to bound the hours in
 * which syncing may run. from converts a stored hour back to a constant, and fromDatabaseID
 * converts a stored ID.
 */
package com.valvolia.activities.datatypes;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum ESyncTimerangeFrom implements DoNotObfuscate,
		DisplayEnum, IDatabaseEnum<ESyncTimerangeFrom, Integer> {

	/**
	 * The start range begins at 0 (Midnight) and has no 24; the end enum runs 1 to 24 instead.
	 */
	Midnight	( 0, 0, R.string.from0clock ),
	One			( 1, 1, R.string.from1clock ),
	Two			( 2, 2, R.string.from2clock ),
	Three		( 3, 3, R.string.from3clock ),
	four		( 4, 4, R.string.from4clock ),
	five		( 5, 5, R.string.from5clock ),
	six			( 6, 6, R.string.from6clock ),
	seven		( 7, 7, R.string.from7clock ),
	eight		( 8, 8, R.string.from8clock ),
	nine		( 9, 9, R.string.from9clock ),
	ten			( 10, 10, R.string.from10clock ),
	eleven		( 11, 11, R.string.from11clock ),
	twelve		( 12, 12, R.string.from12clock ),
	thirteen	( 13, 13, R.string.from13clock ),
	fourteen	( 14, 14, R.string.from14clock ),
	fifteen		( 15, 15, R.string.from15clock ),
	sixteen		( 16, 16, R.string.from16clock ),
	seventeen	( 17, 17, R.string.from17clock ),
	eighteen	( 18, 18, R.string.from18clock ),
	nineteen	( 19, 19, R.string.from19clock ),
	twenty		( 20, 20, R.string.from20clock ),
	twenty_one	( 21, 21, R.string.from21clock ),
	twenty_two	( 22, 22, R.string.from22clock ),
	twenty_three( 23, 23, R.string.from23clock ),
	;

	/**
	 * Midnight here is hour 0, the earliest possible start.
	 */
	public static ESyncTimerangeFrom getDefault() {
		return Midnight;
	}

	/**
	 * Scans for the matching hour; any hour outside 0 to 23, e.g. 24 or -1, falls back to Midnight
	 * (0).
	 */
	public static ESyncTimerangeFrom from( final int hourOfDay ) {
		for( final ESyncTimerangeFrom curr : values() ) {

			if( curr.getHourOfDay() != hourOfDay ) {
				continue;
			}

			return curr;
		}

		return getDefault();
	}

	private int RidDisplayString;

	private final int hourOfDay;
	
	ESyncTimerangeFrom( final int databaseID, final int hourOfDay, final int RidDisplayString ) {
		this.databaseID = databaseID;
		this.hourOfDay = hourOfDay;
		this.RidDisplayString = RidDisplayString;
	}

	private final int databaseID;

	/**
	 * Delegates to DatabaseEnumHelper, passing the enum class and this constant with the ID.
	 */
	public ESyncTimerangeFrom fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID( ESyncTimerangeFrom.class, this, databaseID );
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
