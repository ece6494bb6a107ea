/*
 * Decides whether the app is licensed by choosing between the Play check and the manual license. A
 * positive answer is cached for two hours in static fields shared by all callers. getInstance
 * exposes the same static checks through the ILicenseCheck interface. generateLicenseStatusText
 * runs the trial, manual and Play checks to fill in a dialog text.
 */
package com.misario.licensing;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.license.ILicenseCheck;
import com.valretor.StringUtilsNew;

import java.util.Date;

public class Licensing
{
	/**
	 * 1000 * 60 * 60 * 2 = 7,200,000 ms.
	 */
	private static final long licenceCacheExpireMillisec = 1000 * 60 * 60 * 2;//2 hours
	private static Date lastLicenseCheck;
	/**
	 * Only a successful result is cached; a false value makes the next call check again.
	 */
	private static boolean hasLastLicenseCheckBeOk;
	

	/**
	 * Checks if a manual app license is defined
	 */
	public static boolean hasManualAppLicense(){
		return !StringUtilsNew.IsNullOrEmpty(AppState.getInstance().getSettings().GetManualAppLicense());
	}

	/**
	 * Checks if the app is licensed
	 */
	public static boolean CheckIsAppLicensed(boolean forceGooglePlayCheck){
		boolean isLicensed = false;
		try {
			// On the first call this timestamp is set to now, but the flag is still false, so the
			// check below runs anyway.
			if(lastLicenseCheck == null) lastLicenseCheck = new Date();
			// Example: a successful check at time t and a call at t + 1 h gives t >= t - 1 h, so
			// the cached true is returned. A call at t + 3 h gives t >= t + 1 h, which is false,
			// so the license is checked again.
			if(hasLastLicenseCheckBeOk && lastLicenseCheck.getTime() >= new Date().getTime() - licenceCacheExpireMillisec) {//check only if a valid license was not checked during the last 2 hours (if no valid license was found we check every time)				
				Thread.sleep(1000);
			}			
			else{								
				if(!Licensing.hasManualAppLicense() && !forceGooglePlayCheck) {
					MyLogger.Log(MessageType.Debug, "Using Google license check!");
					GoogleLicensing g = new GoogleLicensing();
					isLicensed = g.CheckLicense();
				}else{
					MyLogger.Log(MessageType.Debug, "Using manual license check!");
					ManualLicense m = new ManualLicense();
					isLicensed = m.CheckLicense();				
				}	
				Licensing.hasLastLicenseCheckBeOk = isLicensed;
				lastLicenseCheck = new Date();
			}	
			// Both branches end here, so the value returned is the stored flag, whether it was
			// cached or just set.
			isLicensed = hasLastLicenseCheckBeOk;
		}catch (Exception e){
			MyLogger.Log(e,"Error during license check!");
			isLicensed = false;
		}
		return isLicensed;
	}

	public static ILicenseCheck getInstance(){
		return new ILicenseCheck() {
			@Override
			public boolean CheckIsAppLicensed(boolean forceGooglePlayCheck) {
				return Licensing.CheckIsAppLicensed(forceGooglePlayCheck);
			}

			@Override
			public boolean hasManualAppLicense() {
				return Licensing.hasManualAppLicense();
			}
		};
	}

	public String generateLicenseStatusText() {
		// The template takes four values in this order: trial ok, manual license present, manual
		// license valid, Google license valid.
		String formTextTemplate = DisplayHelper.HELPER.GetStringForId(R.string.DialogLicenseOverview);
		boolean manualLicense = false;
		boolean googleLicense = false;
		boolean trialStatusOk = false;
		boolean hasManualAppLicense = false;
		try {
			GoogleLicensing g = new GoogleLicensing();
			TestVersionLicensing tL = TestVersionLicensing.getInstance();
			ManualLicense m = new ManualLicense();
			trialStatusOk = !tL.CheckIsTestTimeOver();
			hasManualAppLicense = m.isManualLicenseDefined();
			if(hasManualAppLicense){
				manualLicense = m.CheckLicense();
			}
			// The Play check blocks until its callback answers, and it runs only when no manual
			// license has validated.
			if(!manualLicense) {
				googleLicense = g.CheckLicense();
			}
			MyLogger.Info("Trial:" + trialStatusOk + " Manual license:" + manualLicense + " Google:" + googleLicense);
		}catch (Exception e){
			// An exception leaves the flags that were not yet set as false, so the text is still
			// formatted.
			MyLogger.Log(e,"Error generating license status text.");
		}
		return String.format(formTextTemplate,
							 DisplayHelper.HELPER.booleanToText(trialStatusOk),
							 DisplayHelper.HELPER.booleanToText(hasManualAppLicense),
							 DisplayHelper.HELPER.booleanToText(manualLicense),
							 DisplayHelper.HELPER.booleanToText(googleLicense));
	}
}
