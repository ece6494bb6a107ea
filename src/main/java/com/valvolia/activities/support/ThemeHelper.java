/*
 * Picks a light or dark theme for an activity from the user's ThemeToUse preference. When that
 * preference asks for system defaults, the choice comes from the device's night mode flag instead.
 * onActivityCreateSetTheme applies the chosen style, and getColor resolves a theme attribute
 * against a context's current theme.
 */
package com.valvolia.activities.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources.Theme;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;

/**
 *	Helper class to select the correct theme of the application.
 *
 */
public class ThemeHelper {

	public enum SystemDarkMode {
		UseDarkMode, UseLightMode, Undefined
	}

	private static SystemDarkMode hasDeviceEnabledDarkMode(Activity activity) {

		SystemDarkMode result = SystemDarkMode.Undefined;

		if (activity != null) {

			try {
				// Only the night bits of uiMode are kept; any other outcome, or an exception,
				// leaves the result Undefined.
				if (Build.VERSION.SDK_INT >= 8) {
					int nightMode = activity.getResources().getConfiguration().uiMode
							& Configuration.UI_MODE_NIGHT_MASK;

					switch (nightMode) {
					case Configuration.UI_MODE_NIGHT_YES:
						result = SystemDarkMode.UseDarkMode;
						break;
					case Configuration.UI_MODE_NIGHT_NO:
						result = SystemDarkMode.UseLightMode;
						break;
					case Configuration.UI_MODE_NIGHT_UNDEFINED:
						result = SystemDarkMode.Undefined;
						break;
					}
				}
			} catch (Exception e) {
				MyLogger.Log(e, "Issues asking system for dark mode configuration");
			}
		}

		return result;
	}

	private static AppSettingTheme readUserConfiguredDarkModeFromSettings(Activity activity) {

		int settingValue = 0;

		if (activity != null) {
			try {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

				// The preference stores its value as text and defaults to 0; a value that is not a
				// number is logged, and 0 is used.
				String settingValueText = settings.getString("ThemeToUse",
						Integer.toString(0));
				settingValue = Integer.parseInt(settingValueText);
			} catch (Exception e) {
				MyLogger.Log(e, "Error handling theme settings from app settings");
			}
		}

		// 0 maps to ForceLightMode, so a missing or unreadable setting, or a null activity, gives
		// a light theme.
		return AppSettingTheme.parseFromSettings(settingValue);
	}

	private static AppTheme getAppThemeToUse(Activity activity) {
		AppSettingTheme configuredSetting = readUserConfiguredDarkModeFromSettings(activity);
		SystemDarkMode usersystemRequestToUseDarkMode = hasDeviceEnabledDarkMode(activity);

		AppTheme result = AppTheme.Light;

		// With system defaults, only an explicit night mode gives Dark; light and undefined both
		// fall back to Light.
		if (configuredSetting == AppSettingTheme.AndroidDefaults) {
			switch (usersystemRequestToUseDarkMode) {
			case UseDarkMode:
				result = AppTheme.Dark;
				break;
			case UseLightMode:
			case Undefined:
				result = AppTheme.Light;
				break;
			}
		} else if (configuredSetting == AppSettingTheme.ForceDarkMode) {
			result = AppTheme.Dark;
		} else if (configuredSetting == AppSettingTheme.ForceLightMode) {
			result = AppTheme.Light;
		}

		return result;
	}

	public static void onActivityCreateSetTheme(Activity activity) {

		if (activity == null) {
			return;
		}
		
		AppTheme appTheme = getAppThemeToUse(activity);
		// Android applies setTheme only to views inflated after the call, so this must run before
		// the activity sets its content.
		activity.setTheme(appTheme.getThemeRID());
	}
	
	/**
	 * Resolves the attribute id through the context's theme, following references, and returns the
	 * raw data word. That word is the color only when the attribute resolves to a color value.
	 */
	public static int getColor(Context context, int id) {
	    TypedValue typedValue = new TypedValue();
	    Theme theme = context.getTheme();
	    theme.resolveAttribute(id, typedValue, true);
	    return typedValue.data;
	}
	
	public enum AppTheme {
		Light(R.style.THEME_CUSTOM_LIGHT), Dark(R.style.THEME_CUSTOM_DARK);

		private int themeRId;

		AppTheme(int themeId) {
			this.themeRId = themeId;
		}

		public int getThemeRID() {
			return this.themeRId;
		}
	}

	public enum AppSettingTheme {
		/**
		 * The numbers match the stored ThemeToUse value: 0 means light, 1 means system default and
		 * 2 means dark.
		 */
		ForceDarkMode(2), ForceLightMode(0), AndroidDefaults(1);

		private final int preferenceArrayVal;

		AppSettingTheme(int arrayPositionVal) {
			this.preferenceArrayVal = arrayPositionVal;
		}

		/**
		 * Searches the values in order for the stored number; any unmatched number, such as 5,
		 * falls back to ForceLightMode.
		 */
		private static AppSettingTheme parseFromSettings(int arrayPosition) {
			AppSettingTheme result = AppSettingTheme.ForceLightMode;

			for (AppSettingTheme singleOption : AppSettingTheme.values()) {
				if (singleOption.preferenceArrayVal == arrayPosition) {
					result = singleOption;
					break;
				}
			}

			return result;
		}
	}
}
