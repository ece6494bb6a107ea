/*
 * Holds the working-week sync setting: a mode plus a start and end hour. Values move between this
 * object and three spinners on a configuration screen. The static binders read the spinners into a
 * new object or push a stored object into them. Every field falls back to its enum default, so no
 * field is ever null. The interfaces let any holder expose a getter, a setter or both to the
 * binders.
 */
package com.valvolia.activities.datatypes;

import android.app.Activity;
import android.view.View;

import com.base.NullHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

public class ConfigWorkWeek implements Serializable, DoNotObfuscate {

	/**
	 * Field defaults match defaultConfig, though the constructor always overwrites them.
	 */
	private ECustomWorkWeek workWeek = ECustomWorkWeek.getDefault();
	private ESyncTimerangeFrom from = ESyncTimerangeFrom.getDefault();
	private ESyncTimerangeTo to = ESyncTimerangeTo.getDefault();

	public static interface ISetConfigCustomWorkWeek {
		void setWorkWeekConfig( ConfigWorkWeek value );
	}

	public static interface IGetConfigCustomWorkWeek {
		ConfigWorkWeek getWorkWeekConfig();
	}

	public static interface IConfigCustomWorkWeek extends IGetConfigCustomWorkWeek, ISetConfigCustomWorkWeek {
	}

	/**
	 * A null activity gives the default config instead of failing, so callers without a screen
	 * still get a usable value.
	 */
	public static ConfigWorkWeek bindFromConfigActivity( Activity configActivity ) {

		if( configActivity == null ) {
			return defaultConfig();
		}

		final ECustomWorkWeek workWeek = BaseSpinnerHelper.getEnumSpinnerSelection( configActivity, R.id.customSyncHours );
		final ESyncTimerangeFrom timeFrom = BaseSpinnerHelper.getEnumSpinnerSelection( configActivity, R.id.customSyncHoursFrom );
		final ESyncTimerangeTo timeTo = BaseSpinnerHelper.getEnumSpinnerSelection( configActivity, R.id.customSyncHoursTill );

		return new ConfigWorkWeek( workWeek, timeFrom, timeTo );
	}

	public static void bindFromConfigActivity( Activity configActivity, final ISetConfigCustomWorkWeek setter ) {

		// A null setter ends the call before any spinner is read.
		if( setter == null ) {
			return;
		}

		final ConfigWorkWeek config = bindFromConfigActivity( configActivity );

		setter.setWorkWeekConfig( config );
	}

	/**
	 * getter must not be null, since it is dereferenced at once; a null config from it is replaced
	 * by the default.
	 */
	public static void bindToConfigActivity( final Activity configActivity, final IGetConfigCustomWorkWeek getter ) {
		final ConfigWorkWeek config = NullHelper.coalesce( getter.getWorkWeekConfig(), defaultConfig() );

		config.bindToConfigActivity( configActivity );
	}

	public static ConfigWorkWeek defaultConfig() {
		return new ConfigWorkWeek( ECustomWorkWeek.getDefault(), ESyncTimerangeFrom.getDefault(),
				ESyncTimerangeTo.getDefault() );
	}

	/**
	 * Each null argument is replaced by its enum default, so a partly missing selection still
	 * yields a complete config.
	 */
	public ConfigWorkWeek( final ECustomWorkWeek work, final ESyncTimerangeFrom from, final ESyncTimerangeTo to ) {
		this.workWeek = NullHelper.coalesce( work, ECustomWorkWeek.getDefault() );
		this.from = NullHelper.coalesce( from, ESyncTimerangeFrom.getDefault() );
		this.to = NullHelper.coalesce( to, ESyncTimerangeTo.getDefault() );
	}

	public void bindToConfigActivity( final Activity configActivity ) {

		if( configActivity == null ) {
			return;
		}

		// These three calls use the fields; from here on the local named from hides the field.
		BaseSpinnerHelper.setSpinnerSelection( workWeek, configActivity, R.id.customSyncHours );
		BaseSpinnerHelper.setSpinnerSelection( from, configActivity, R.id.customSyncHoursFrom );
		BaseSpinnerHelper.setSpinnerSelection( to, configActivity, R.id.customSyncHoursTill );

		final View from = configActivity.findViewById( R.id.customSyncHoursFrom );
		final View till = configActivity.findViewById( R.id.customSyncHoursTill );

		// The hour spinners show only for modes that permit custom hours, e.g. ApplyCustomWorkWeek
		// gives VISIBLE, while UseGlobalSetting gives GONE.
		final int visibility = ( workWeek.canConfigureConfigSpecificHours() ? View.VISIBLE : View.GONE );

		from.setVisibility( visibility );
		till.setVisibility( visibility );
	}

	public ESyncTimerangeFrom getFrom() {
		return from;
	}

	public ESyncTimerangeTo getTo() {
		return to;
	}

	public ECustomWorkWeek getWorkWeek() {
		return workWeek;
	}

	@Override
	public String toString() {
		// For these two modes the hours are omitted from the text.
		if( workWeek == ECustomWorkWeek.UseGlobalSetting || workWeek == ECustomWorkWeek.SyncDuringAllDaytimes ) {
			return "WorkWeekSetting=" + workWeek + "]";
		}

		return "WorkWeekSetting=" + workWeek + ", " +
				"from=" + from + ", " +
				"to=" + to + "]";
	}
}
