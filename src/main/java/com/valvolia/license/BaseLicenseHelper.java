package com.valvolia.license;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

/**
 * General implementation for license helper here, only things will be implemented here, which are not available in the google play API.
 */
public abstract class BaseLicenseHelper {

	
	public boolean doesDeviceIDMatchToThisDevice(String paramDeviceId) {
		boolean result = false;
		if (!StringUtilsNew.IsNullOrEmpty(paramDeviceId)){
			
			boolean testVal = StringUtilsNew.EqualsIgnoreCaseAndNull(paramDeviceId, GetAndroidID());
			
			if (testVal){
				result = true;
				MyLogger.Debug("Android id matches!");
			}
			
			if (!result){
				testVal = StringUtilsNew.EqualsIgnoreCaseAndNull(paramDeviceId, getDeviceID());
				
				if (testVal){
					result = true;
					MyLogger.Debug("Device id matches!");
				}
			}
			
			if (!result){
				testVal = StringUtilsNew.EqualsIgnoreCaseAndNull(paramDeviceId, getWlanMAC());
				if (testVal){
					result = true;
					MyLogger.Debug("HW id matches!");
				}
			}
			
			if (!result){
				MyLogger.Debug("No matching id found at relaxed check! ID:" + paramDeviceId); 
				MyLogger.Debug("AndroidID:" + GetAndroidID());
				MyLogger.Debug("DeviceID:" + getDeviceID());
				MyLogger.Debug("HWID:" + getWlanMAC());
			}
		}

		return result;
	}
	
	/**
	 * Gets the devices android ID.
	 */
	public String GetAndroidID(){
		String result = "";
		try{
			result = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch(Exception ex){
			MyLogger.Log(ex, "Error getting unique android id!");
		}
		return result;
	}
	
	/**
	 * Returns the IMEI / device id of the telephony manager, or an empty string
	 * if it is not available or an error reading it occurs.
	 */
	private String getDeviceID(){
		String result = "";


		try{
			TelephonyManager telephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);

			if (Build.VERSION.SDK_INT>=26) {
				//from API 29 on this id is not read anymore

				if (Build.VERSION.SDK_INT < 29){
					result = telephonyManager.getImei();
				}
			}
			else {
				result = telephonyManager.getDeviceId();
			}
		}
		catch (SecurityException sex){
			MyLogger.Warn("Permissins were missing to access the real device id, fallback will be used");
		}
		catch(Exception ex){
			MyLogger.Log(ex, "Error getting unique device id!");
		}
		return result;
	}
	
	/**
	 * Gets an ID, which the app can use for manual licensing or to register the license online.
	 * Falls back to the android id and then to the WLAN MAC, if the device id is not available.
	 */
	public String GetIdForManualLicensing(){
		String deviceIdentificationToUse = "";
		try{
			
			try{
				deviceIdentificationToUse = getDeviceID();
			}
			catch(Exception ex){
				MyLogger.Log(ex, "Error getting unique id!");
			}

				if (StringUtilsNew.IsNullOrEmpty(deviceIdentificationToUse)){
					MyLogger.Log(MessageType.Warn, "Cant get deviceId, probably because this is a wifi only device. Using AndroidID!");
					deviceIdentificationToUse = GetAndroidID();
				}

				if (StringUtilsNew.IsNullOrEmpty(deviceIdentificationToUse)){
					MyLogger.Log(MessageType.Warn, "Also could not get the android id, falling back to the WLAN Mac!"); 
					deviceIdentificationToUse = getWlanMAC();
				}
		}

		catch (Exception ex){
			MyLogger.Log(ex, "Error getting unique or android ID id!");
		}

		return deviceIdentificationToUse;
	}
	
	/**
	 * Gets an ID that can be used for the purpose of the online enterprise licensing.
	 */
	public String getIdForOnlineEnterpriseLicense(){
		return GetIdForManualLicensing();
	}
	
	/**
	 * Returns the MAC address of the WLAN adapter, or an empty string on errors.
	 */
	private String getWlanMAC(){
		String result = "";
		try{
			WifiManager wInfo = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			result = wInfo.getConnectionInfo().getMacAddress();
		}
		catch(Exception ex){
			MyLogger.Log(ex, "Error getting unique hw id - e.g. WIFI disabled or no wifi installed!");
		}
		return result;
	}

	protected abstract Context getContext();
}
