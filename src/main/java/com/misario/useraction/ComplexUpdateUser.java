/*
 * Runs the complex app update check on a background thread while holding a wake lock. It fires a
 * Finish application state only when the check reports that it ran, and the wake lock is released
 * on every path.
 */
package com.misario.useraction;

import com.misario.appstate.AppState;
import com.misario.complexupdate.ComplexAppUpdates;
import com.misario.displaystates.ApplicationState;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;

public class ComplexUpdateUser extends BaseUserAction
{
	public void CheckForComplexAppUpdates()
	{
		Thread t1 = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				MyLogger.Log(MessageType.Debug, "Handle checking for complex app update.");

				try
				{
					AcquireWakeLock("CheckForComplexAppUpdates");

					AppState.getInstance().getSettings().LogSettings();

					try
					{
						ComplexAppUpdates cpa = new ComplexAppUpdates();
						// A false result means no update work was done, and the method then
						// returns without firing any state event.
						boolean hasRun = cpa.CheckForComplexUpdates();

						if(!hasRun)
						{
							// Returning inside the try still runs the outer finally, so the wake
							// lock is released.
							return;
						}
					}
					catch(Exception ex)
					{
						MyLogger.Log(ex, "Error during handling of complex app updates!");
						// A failed check also returns early, so listeners receive no Finish state
						// for it.
						return;
					}

					// No matching Start state is fired in this method, so listeners receive only
					// this Finish event.
					AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.ComplexAppUpdate, ApplicationStateType.Finish, "Finished complex app updates."));
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error during handling of complex app updates!");
				}
				finally
				{
					// We need to release the wakedlocks in any case.
					ReleaseWakeLock();
				}
			}
		});

		t1.start();
	}
}
