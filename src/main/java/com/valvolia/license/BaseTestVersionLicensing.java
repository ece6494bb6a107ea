package com.valvolia.license;

import android.content.Context;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valretor.StringUtilsNew;

import java.util.Date;

public abstract class BaseTestVersionLicensing {
	private final String prefStorageName = "TestVersionLicensing";
	
	/**
	 * The application can be used for a normal time after it has been firstly used up to two weeks.
	 */
	private final long freeToUseTimeSpanMillisec = 1000*60*60*24*14;
	
	private final String firstUseDateConfigValue = "firstUseDateConfigValue";
	private final String lastUseDateConfigValue = "lastUseDateConfigValue";
	public BaseTestVersionLicensing(String packageNameFreeVersion, String packageNameFullVersion){
		this.packageNameFreeVersion = packageNameFreeVersion;
		this.packageNameFullVersion = packageNameFullVersion;
	}
	
	/** 
	 * Returns the context, which is used to get the corresponding dependencies for getting the test version license check.
	 */
	protected abstract Context getContext();
	
	private final String packageNameFreeVersion;
	private final String packageNameFullVersion;

	/**
	 * Was this application used for longer time than two weeks.
	 * Also returnes true, if this build is not a test release.
	 */
	public boolean CheckIsTestTimeOver(){

		//for each activity, which uses this method, we want to set the time, when the user has used this app for the last time.
		//this gives us a log over the most recent time where the user has been active.
		SetUseDatesIfNecessary();

		Date firstUseDate = null;
		Date lastUseDate = null;
		boolean isTestPeriodOver = true;
		try{
			if (!CheckIsThisTestRelease()){
				return true;
			}

			//this is also null, when this app is used for the first time
			firstUseDate = getFirstUseDate();
			lastUseDate = getLastUseDate();

			if (firstUseDate != null && lastUseDate != null){
				long firstUseMillisecondsSinceEpoch = lastUseDate.getTime() - freeToUseTimeSpanMillisec;
				Date firstUseBorderDate = new Date(firstUseMillisecondsSinceEpoch); 

				isTestPeriodOver = firstUseDate.before(firstUseBorderDate);

				//in the case that the old firsUseDate is later in time, than the current date, we know that the user has decrease the time dramatically.
				if (firstUseDate.after(new Date())){
					MyLogger.Log(MessageType.Debug, "The current time is set to a value which is before the first use of this app. This disables the test period!" );
					isTestPeriodOver = true;
				}
			}
			else{
				MyLogger.Log(MessageType.Debug, "There has been an error getting the dates for test period calculations!");	
				return isTestPeriodOver;
			}
		}
		catch (Exception ex){
			MyLogger.Log(ex, "Error checking test time!");	
			return isTestPeriodOver;
		}

		try{
			MyLogger.Log(MessageType.Debug, "Is test version: " + CheckIsThisTestRelease() + " Test time is over:" + isTestPeriodOver);

			MyLogger.Log(MessageType.Debug, "First use date:" + firstUseDate.toString());
			MyLogger.Log(MessageType.Debug, "Last use date:" + lastUseDate.toString());
		}
		catch (Exception ex){
			MyLogger.Log(ex, "Error checking test time!");	
		}

		return isTestPeriodOver;
	}

	/**
	 * Need to determine this at runtime, as this code does not understand them selfs
	 * if they are currently compiled as a test or a final version. 
	 */
	public boolean CheckIsThisTestRelease(){
		EAppType typeToDetermine = DetermineAppType();   
		return typeToDetermine == EAppType.TestRelease;
	}

	/**
	 * Determines the app type, by checking the corresponding package names.
	 * If the type could not be determined, a full release build was too probably created...
	 */
	public EAppType DetermineAppType(){
		EAppType result = EAppType.FullRelease;

		try{
			Context context = getContext();

			String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName; 

			if (StringUtilsNew.EqualsIgnoreCaseAndNull(packageName, packageNameFreeVersion))
				result = EAppType.TestRelease;
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(packageName, packageNameFullVersion))
				result = EAppType.FullRelease;
			else{
				MyLogger.Log(MessageType.Warn, "Could not determine app type. Checked:" + packageName);
			}
		}
		catch (Exception ex){
			MyLogger.Log(ex, "Error during determining app type!");	
		}
		return result;

	}
	
	private Date getFirstUseDate(){
		ValueStorageHelper conf = new ValueStorageHelper(getContext(), prefStorageName);

		return  conf.getDate(firstUseDateConfigValue);
	}

	private Date getLastUseDate(){
		ValueStorageHelper conf = new ValueStorageHelper(getContext(), prefStorageName);

		return  conf.getDate(lastUseDateConfigValue);
	}

	private void SetUseDatesIfNecessary(){ 
		ValueStorageHelper conf = new ValueStorageHelper(getContext(), prefStorageName);
		//if never a date was stored in the config file, then the first date use is now.
		if (getFirstUseDate() == null){
			conf.setDate(firstUseDateConfigValue, new Date());
		}
		//in each case, we store the current time as the last use date.
		conf.setDate(this.lastUseDateConfigValue, new  Date());		
	}
}
