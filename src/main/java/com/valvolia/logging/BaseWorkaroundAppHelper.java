/*
 * Checks whether a separately installed package, named by the subclass, is present on the device
 * by asking the package manager for it. A successful lookup gives Installed, a
 * NameNotFoundException gives NotInstalled, and any other exception leaves Unshure.
 */
package com.valvolia.logging;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class BaseWorkaroundAppHelper
{
	public EWorkaroundAppState isWorkaroundInstalled()
	{
		EWorkaroundAppState foundIt = EWorkaroundAppState.Unshure;
		try
		{
			getApplicationContext().getPackageManager().getPackageInfo(getNameOfWorkaroundAppPackage(), PackageManager.GET_ACTIVITIES);
			foundIt = EWorkaroundAppState.Installed;
		}
		catch (final Exception e)
		{
			if (e instanceof PackageManager.NameNotFoundException)
			{
				foundIt = EWorkaroundAppState.NotInstalled;
			}
		}

		return foundIt;
	}

	protected abstract Context getApplicationContext();

	protected abstract String getNameOfWorkaroundAppPackage();
}
