/*
 * Lists the working-week modes, each with a database ID, a flag saying whether custom hours apply
 * and a display string resource. ConfigWorkWeek uses the flag to show or hide its hour spinners.
 */
package com.valvolia.activities.datatypes;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum ECustomWorkWeek implements DoNotObfuscate,
		DisplayEnum,IDatabaseEnum<ECustomWorkWeek, Integer> {

	/**
	 * Only the two Apply modes set the flag to true; the first two ignore custom hours.
	 */
	UseGlobalSetting( -1, false, R.string.UseGlobalSyncTimeOfDayDisplayText ),
	SyncDuringAllDaytimes( 0, false, R.string.SyncAlwaysDisplayText ),
	ApplyCustomWorkWeek( 1, true, R.string.SyncOnlyDuringWorkHoursDisplayText ),
	ApplySettingsAlsoOnWeekend( 2, true, R.string.ApplyWorkHoursAlsoOnWeekendsDisplayText ),
	;

	/**
	 * Default when a config value is missing; it matches database ID -1.
	 */
	public static ECustomWorkWeek getDefault() {
		return UseGlobalSetting;
	}

	private boolean permitToConfigureConfigSpecificHours = false;

	private int RidDisplayString;

	public boolean canConfigureConfigSpecificHours() {
		return permitToConfigureConfigSpecificHours;
	}

	ECustomWorkWeek( final int databaseID, boolean permitToConfigureConfigSpecificHours, final int RidDisplayString ) {
		this.databaseID = databaseID;
		this.RidDisplayString = RidDisplayString;
		this.permitToConfigureConfigSpecificHours = permitToConfigureConfigSpecificHours;
	}

	private final int databaseID;

	/**
	 * Delegates to DatabaseEnumHelper, passing the enum class and this constant with the ID.
	 */
	public ECustomWorkWeek fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID( ECustomWorkWeek.class, this, databaseID );
	}

	public Integer getDatabaseID() {
		return databaseID;
	}

	public int getDisplayStringRID() {
		return RidDisplayString;
	}

}
