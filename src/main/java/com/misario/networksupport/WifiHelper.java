/*
 * Handles Wi-Fi SSID concerns for auto-sync: it warns the user when the SSID check cannot run, and
 * it edits the list of allowed SSIDs kept in the AppState settings. Each add or remove reads the
 * stored list, builds a new one and writes it back as a whole.
 */
package com.misario.networksupport;

import android.content.Context;

import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.wifi.BaseWifiHelper;
import com.valvolia.wifi.WifiSSIDNotification;
import com.valretor.StringUtilsNew;

import java.util.List;

public class WifiHelper extends BaseWifiHelper {

    public static final WifiHelper HELPER = new WifiHelper();

    public boolean notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification type) {
        // A null type means no channel to report on, so nothing is shown and false is returned.
        if(type == null)
        {
            return false;
        }

        // When the SSID check can be performed there is no issue to report, so false means no
        // notification was needed.
        if(isWifiSSIDCheckPossible())
        {
            return false;
        }

        try
        {
            String errorText = createWIFISSIDIssuesInformationText();

            // Auto-sync runs in the background, so it gets a system notification; any other type
            // shows a dialog with the close-and-retry hint appended to the same error text.
            if(type == WifiSSIDNotification.AutoSyncMode)
            {
                AndroidNotificationHelper.DisplayNotification( getContext().getString(R.string.NotificationWifiSSIDFailedTitle),errorText,ENotficatonTypes.Autosync);
            }
            else
            {
                String suffix = DisplayHelper.HELPER.GetStringForId(R.string.WifiHintCloseAndRety);

                DisplayHints hints = new DisplayHints();
                hints.DisplayOKDialog(errorText + suffix);
            }

        }
        catch(Exception ex)
        {
            // Failures while building or showing the message are only logged; the method still
            // returns true below.
            MyLogger.Log(ex,"Error during creating wifi ssid error message!");
        }

        // True means the check was not possible, even if showing the message failed.
        return true;
    }

    public void addConfiguredWifiSSIDForAutoSync(String wifiSSID){
        // Null or empty SSIDs are ignored, leaving the stored list unchanged.
        if(StringUtilsNew.IsNullOrEmpty(wifiSSID)) return;

        // The stored list and the new SSID are combined by ListHelper.intoStringDistinctList, and
        // the result replaces the whole setting.
        List<String> wifis = ListHelper.intoStringDistinctList(AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI(), wifiSSID);

        AppState.getInstance().getSettings().setUseAutoSyncOnlySpecificWIFI(wifis);
    }


    public void removeConfiguredWifiSSIDForAutoSync(String wifiSSID){
        if(StringUtilsNew.IsNullOrEmpty(wifiSSID)) return;

        // Builds the list without the given SSID and writes it back in place of the stored one.
        List<String> wifis = ListHelper.removeFromList(AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI(), wifiSSID);

        AppState.getInstance().getSettings().setUseAutoSyncOnlySpecificWIFI(wifis);
    }

    public List<String> getConfiguredWIFISSIDs(){
        // Returns whatever list the settings hold, without building a new one.
        return AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI();
    }

    public Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
