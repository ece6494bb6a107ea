/*
 * Reads the version code of this app or of another installed package from PackageManager. It
 * returns 0 when the context is null or the package is not found.
 */
package com.valvolia.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galsaRo.MyLogger;

/**
 * static class to obtain current app version
 */
public class AppVersion {
	public static final int UNDEFINED_VERSION_CODE = 0;

	/**
	 * get the current app version code
	 */
	public static int getVersionCode(Context context) {
		if (context == null) {
			return UNDEFINED_VERSION_CODE;
		}

		return getVersionCode(context, context.getPackageName());
	}

	public static int getVersionCode(Context context, String packageName) {
		try {
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			// From Android P on, the long version code is cast to int, which drops its upper 32
			// bits, the major part.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				int version = (int) pInfo.getLongVersionCode();
				return version;
			} else {
				return pInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The failure is logged and then falls through to return 0.
			MyLogger.Log(e, "Error getting version code");
		}

		return UNDEFINED_VERSION_CODE;
	}
}
