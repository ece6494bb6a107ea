package com.misario.displayuserinfos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.misario.appstate.AppState;
import com.misario.autotrialtopro.TrialToProHelper;
import com.misario.helper.logger.LoggerHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;

/**
 * Helper class to generate dialog messages and other stuff to display user information backs with different implementations of dialogs.
 */
public class DisplayHints 
{
    /**
     * Formats the resource text with the given values and shows it as a long toast; any failure is
     * logged, never thrown.
     */
    public static void DisplayToast(int textId, String... formatStrings)
    {
        try
        {
            String msg = DisplayHelper.HELPER.GetStringForId(textId);
            
            // Format only when values are given, so a text holding a literal percent sign or a
            // specifier cannot throw for lack of arguments.
            if (ArrayHelper.HasValues(formatStrings))
            {
                // The cast passes each string as its own format argument rather than the whole
                // array as one.
                msg = String.format(msg, (Object[])formatStrings);
            }
            
            DisplayToast(msg);
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex,"Error displaying toast!");
        }
    }
    
    public static void DisplayToast(int textId)
    {
        try
        {
            DisplayToast(DisplayHelper.HELPER.GetStringForId(textId));
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex,"Error displaying toast!");
        }
    }
    
	/**
	 * Shows the text as a long toast; all failures, including a missing last active activity, are
	 * caught and logged.
	 */
	public static void DisplayToast(final String text)
	{
		try
		{
			// A toast has to be shown on the UI thread, so it is wrapped here and posted through
			// the last active activity, whatever thread the caller is on.
			Runnable r = new Runnable() 
			{
				@Override
				public void run()
				{
					Toast.makeText(AppState.getInstance().getApplicationContext(), text, Toast.LENGTH_LONG).show();
				}
			};
			
			// Throws if no activity is active yet; the catch below turns that into a log entry and
			// no toast is shown.
			AppState.getInstance().getLastActiveActivity().runOnUiThread(r);
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error displaying toast!");
		}
	}
    
    /**
     * Returns the runnable used to open the default browser to display the app privacy policy
     */
    public static Runnable getPrivacyPolicy()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {      
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-docs.example/apache2-default/seite/privacy.html"));
                // Started from the activity rather than the application context, so no new-task
                // flag is needed; if no activity is active, this throws inside the runnable.
                AppState.getInstance().getLastActiveActivity().startActivity(browserIntent);
            }
        };
    }
    
    /**
     * Displays a hint that editing the configuration was disabled by the admin.
     */
    public void DisplayAdminDisabledConfigEditingHint()
    {
    	try
    	{    		
    		String message = AppState.getInstance().getApplicationContext().getString(R.string.AdminDisabledEditingDialogHint);
    		DisplayOKDialog(message);
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying admin disabled config editing hint!");
    	}
    }
    
    /**
     * Displays hint about the coarse location permission needed for the wifi feature on Android 8 and later
     */
   public void DisplayAndroid8AndLaterCoarseLocationPermissionHint()
   {
   	try
   	{
   		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
   		{
   			String message = AppState.getInstance().getApplicationContext().getString(R.string.HintWifiFeatureAndroid81);
   			DisplayOKDialog(message);
   		}
   	}
   	catch (Exception ex)
   	{
   		MyLogger.Log(ex, "Error displaying android 8.1 coarse location permission hint!");
   	}
   }
    
    /**
     * Displays hint offering to move from the trial to the pro version
     */
    public void displayAutoTrialToProHint()
    {
    	try
    	{
    		//do we really need to display this hint?
    		final TrialToProHelper helper = new TrialToProHelper();
    		// The state is read once here; the button actions below act on this captured value,
    		// not on a fresh check.
    		final BaseTrialToProHelper.AutoTrialProState state = helper.isAutoTrialToProPossible(); 
    		
    		// Shown only when a move is supported at all and no earlier attempt was recorded; once
    		// recorded, the hint never appears again.
    		if (state!=BaseTrialToProHelper.AutoTrialProState.NotSupported && !helper.haveWeAlradyTriedTrialToPro())
    		{
	    		Runnable yes = new Runnable() {		
	    			@Override
	    			public void run() 
	    			{	    				    				
	    				// If only partly supported, the user is told to update instead of starting
	    				// the export; no attempt is recorded, so the hint comes back on the next
	    				// call.
	    				if (state!=BaseTrialToProHelper.AutoTrialProState.FullySupported)
	    				{
	    					String msg = DisplayHelper.HELPER.GetStringForId(R.string.HintTrialToProMainUpdate); 
	    					
	    					// The build number info is appended for every partial state except
	    					// PossiblyAppUpdateNecessary.
	    					if (state!=BaseTrialToProHelper.AutoTrialProState.PossiblyAppUpdateNecessary)
	    					{
	    						msg+=helper.tryGenBuildNumberInfoUserDisplayString();
	    					}
	    					
	    					DisplayOKDialog(msg);
	    				}
	    				else
	    				{
		    				// Recorded before the export starts, so a failing export still counts
		    				// as tried.
		    				helper.weHaveTriedTrialToPro();
		    				helper.tryStartTrialExportFromProVersion();
	    				}
	    			}
	    		};
	    		// Declining also records the attempt, so the offer is not repeated.
	    		Runnable no = new Runnable() {		
	    			@Override
	    			public void run() {
	    				helper.weHaveTriedTrialToPro();
	    			}
	    		};
	    		DisplayDialog(R.string.HintTrialToProMain, yes, no, R.string.HintTrialToProMainContinue, R.string.HintTrialToProMainIgnore);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying trial to pro auto hint!");
    	}
    }
    
    /**
     * Checks if we have to display an beta warning.
     * On first start after releasing a beta version always this info is displayed!
     */
    public void DisplayBetaHint()
    {
    	try
    	{
    		// One-shot hint: the flag is cleared before the text is loaded and the dialog shown,
    		// so a failure after this point means the hint is never shown.
    		if (AppState.getInstance().getSettings().betaVersionDialogShow())
    		{
    			AppState.getInstance().getSettings().setBetaVersionDialogShow(false);	
    			String message = AppState.getInstance().getApplicationContext().getString(R.string.BetaTestDialogMessage);
    			DisplayOKDialog(message);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying beta hint!");
    	}
    }
    
    /**
     * Displays the hint about clean calendar content operation warning
     */
    public void DisplayCleanCalendarWarningHint()
    {
    	try
    	{    		
    		if (AppState.getInstance().getSettings().DisplayCleanCalendarWarningHint())
    		{
    			AppState.getInstance().getSettings().SetDisplayCleanCalendarWarningHint(false);
    			String message  = AppState.getInstance().getApplicationContext().getString(R.string.CleanCalendarWarningHintText);
    			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
    			AppState.getInstance().getAppEvents().fireUserInformation(e);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying clean calendar warning hint!");
    	}
    }
    
    /**
     * Displays hint on how to configure the server calendars
     */
    public void DisplayConfiguredSourcesOverviewHintIfNecessary()
    {
    	try
    	{
    		// The flag stays set until at least one WebiCal is defined, so the hint waits for the
    		// first configured source.
    		if (AppState.getInstance().getSettings().DisplayServerConfigurationsOverviewHint() && ListHelper.HasValues(AppState.getInstance().getSettings().GetDefinedWebIcals()))
    		{
    			AppState.getInstance().getSettings().SetServerConfigurationsOverviewHint(false);
    			String message = AppState.getInstance().getApplicationContext().getString(R.string.WebiCalOverviewEditHint);
    			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
    			AppState.getInstance().getAppEvents().fireUserInformation(e);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying WebiCal overview hint!");
    	}
    }
    
    /**
     * Creates a hint on first start about the posibility to configure webical files
     */
    public void DisplayCreateWebiCalHint()
    {
    	try
    	{
			if (AppState.getInstance().getSettings().DisplayCreateWebiCalHint())
			{
				AppState.getInstance().getSettings().SetDisplayCreateWebiCalHint(false);	
				String message = AppState.getInstance().getApplicationContext().getString(R.string.CreateWebiCalHintText);
				ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
				AppState.getInstance().getAppEvents().fireUserInformation(e);
			}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying create webical hint!");
    	}
    }
    
    /**
     * Generates a yes no dialog
     * @param title - the title of the dialog
     * @param yesButtonAction - the action of the yes button
     * @param noButtonAction - the action of the no button
     * @param yesText - text for the yes button or null
     * @param noText - text for the no button or null
     */
    public void DisplayDialog(int title, Runnable yesButtonAction, Runnable noButtonAction, int yesText, int noText)
    {
    	// Unlike most methods here, this has no catch; lookup or dispatch errors reach the caller.
    	String t = DisplayHelper.HELPER.GetStringForId(title);
    	
    	String yesS = DisplayHelper.HELPER.GetStringForId(yesText);
    	String noS = DisplayHelper.HELPER.GetStringForId(noText);
    	
    	DisplayDialog(t, yesButtonAction, noButtonAction, yesS, noS);
    }
    
   
    
    /**
     * Generates a yes no dialog
     * @param title - the title of the dialog
     * @param yesButtonAction - the action of the yes button
     * @param noButtonAction - the action of the no button
     * @param yesText - text for the yes button or null
     * @param noText - text for the no button or null
     */
    public void DisplayDialog(String title, Runnable yesButtonAction, Runnable noButtonAction, String yesText, String noText)
    {
    	// Builds a two-button dialog event; the yes button is always added before the no button.
    	ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, title);
    	        
        final Context context = AppState.getInstance().getApplicationContext();
        
        // A null or empty text falls back to the default Yes label.
        if (StringUtilsNew.IsNullOrEmpty(yesText))
        {        
        	 e.addDialogButtons(DialogHelperNew.buttonGenerator(context, DialogHelperNew.DefaultButtonType.Yes, yesButtonAction));
        }
        else
        {
        	 e.addDialogButtons(DialogHelperNew.buttonGenerator(yesText, yesButtonAction));
        }
        
        // A null or empty text falls back to the default No label.
        if (StringUtilsNew.IsNullOrEmpty(noText))
        {  
        	e.addDialogButtons(DialogHelperNew.buttonGenerator(context, DialogHelperNew.DefaultButtonType.No, noButtonAction));
        }
        else
        {
        	e.addDialogButtons(DialogHelperNew.buttonGenerator(noText, noButtonAction));
        }
              
        AppState.getInstance().getAppEvents().fireUserInformation(e);
    }
    
    /**
     * Displays a first startup hint to introduce the user into the app
     */
    public void DisplayFirstStartupHint()
    {
    	try
    	{
    		if (AppState.getInstance().getSettings().DisplayFirstStartHint())
    		{
    			AppState.getInstance().getSettings().SetDisplayFirstStartHint(false);
    			
    			String startupHint = AppState.getInstance().getApplicationContext().getString(R.string.FirstStartupHintText);
    			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, startupHint);
    			AppState.getInstance().getAppEvents().fireUserInformation(e);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying first startup hint!");
    	}
    }
    
    public void DisplayImportHintIfNecessary()
    {
    	try
    	{
    		// Only without auto import, and only when parsed calendar data is waiting to be
    		// imported; otherwise nothing is shown.
    		if (false==AppState.getInstance().getSettings().GetIfAutoimportIsActive())
    		{
    			if (AppState.getInstance().GetParsedData().isCalendarDataAvailableForImport())
    			{
    				String hint = DisplayHelper.HELPER.GetStringForId(R.string.ImportReadyHint);
    				DisplayToast(hint);
    			}
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying admin disabled config editing hint!");
    	}
    }
    
    /**
     * Displays hint if no WebiCal is available
     */
    public void DisplayNoWebiCalAvailableHint()
    {
    	try
    	{
    		String message  = AppState.getInstance().getApplicationContext().getString(R.string.DialogWarningNoWebiCalAvailable);
			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
			AppState.getInstance().getAppEvents().fireUserInformation(e);
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying no WebiCal available hint!");
    	}
    }
    
    /**
     * No catch here: an unknown resource id throws to the caller.
     */
    public void DisplayOKDialog(int message)
    {
        DisplayOKDialog(AppState.getInstance().getApplicationContext().getString(message));
    }
    
    public void DisplayOKDialog(String message)
    {
    	DisplayOKDialog(message, null);
    }
    
    /**
     * Displays an ok dialog, optionally with an action for the ok button
     * @param message - message to display
     * @param okAction - action of the ok button or null
     */
    public void DisplayOKDialog(String message, Runnable okAction)
    {
    	if (!StringUtilsNew.IsNullOrEmpty(message))
    	{
	    	ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
	    	
	    	if (null!=okAction)
	    	{
	        	e.addDialogButtons(DialogHelperNew.buttonGenerator(AppState.getInstance().getApplicationContext(), DialogHelperNew.DefaultButtonType.OK, okAction));
	    	}
	    	
	        AppState.getInstance().getAppEvents().fireUserInformation(e);
    	}
    }
    
    /**
     * Displays a hint on the preferences page
     */
    public void DisplayPreferencesHint()
    {
    	try
    	{
    		if (AppState.getInstance().getSettings().DisplayPreferencesHint())
    		{
    			AppState.getInstance().getSettings().SetDisplayPreferencesHint(false);
    			String text = AppState.getInstance().getApplicationContext().getString(R.string.DisplayPreferencesHintText);
    			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, text);
    			AppState.getInstance().getAppEvents().fireUserInformation(e);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying preferences hint!");
    	}
    }
    
    /**
     * Displays an hint about removing all calendar with one tap.
     */
    public void DisplayRemoveCalendarWarningHint()
    {
    	try
    	{    		
    		if (AppState.getInstance().getSettings().DisplayRemoveCalendarWarningHint())
    		{
    			AppState.getInstance().getSettings().SetDisplayRemoveCalendarWarningHint(false);
    			String message  = AppState.getInstance().getApplicationContext().getString(R.string.RemoveCalendarWarningHintText);
    			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
    			AppState.getInstance().getAppEvents().fireUserInformation(e);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying remove calendar warning hint!");
    	}
    }
    
    /**
     * Displays hint how to remove old appointments.
     */
    public void DisplayRemoveOldAppointmentsWarningHint()
    {
    	try
    	{    		
    		if (AppState.getInstance().getSettings().DisplayRemoveOldAppointmentsCalendarWarningHint())
    		{
    			AppState.getInstance().getSettings().SetDisplayRemoveOldAppointmentsCalendarWarningHint(false);
    			String message  = AppState.getInstance().getApplicationContext().getString(R.string.RemoveOldAppointmentWarningHint);
    			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, message);
    			AppState.getInstance().getAppEvents().fireUserInformation(e);
    		}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying remove old appointments warning hint!");
    	}
    }
    
    /**
     * Displays a dialog asking the user if he/she wants to send the logfile to the dev.
     */
    public void DisplaySendLogfileHint()
    {
    	try
    	{    		
    		// Three buttons in this order: send, cancel with no action, and privacy policy.
    		Runnable sendLog = new Runnable() {				
				@Override
				public void run()
				{
					LoggerHelper helper = new LoggerHelper();
					helper.SendLogToDev();
				}
			};
					
			Runnable openPrivacy = getPrivacyPolicy();
			
			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(R.string.SendLogfileHint));
			
			e.addDialogButtons(DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.SendLogfileRequestSupport), sendLog));
			e.addDialogButtons(DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.SendLogfileCancel)));
			e.addDialogButtons(DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.PrivacyPolicy), openPrivacy));
			
			AppState.getInstance().getAppEvents().fireUserInformation(e);
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying send logfile hint!");
    	}
    }
    
    /**
     * Generates a runnable which displays a send logfile hint.
     */
    public Runnable DisplaySendLogfileHintRunnable()
    {
    	return new Runnable()
    	{
			@Override
			public void run()
			{	
				DisplaySendLogfileHint();
			}
		};
    }
    
    /**
     * Displays the two way sync app update hint
     */
    public void DisplayTwoWaySyncAppUpdateHint()
    {
    	try
    	{    	
			String twwcal = AppState.getInstance().getApplicationContext().getString(R.string.HintChangedTwoWaySyncToBeConfiguredAtTheWebiCal);
			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, twwcal);
			AppState.getInstance().getAppEvents().fireUserInformation(e);    		
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying two way sync app update hint!");
    	}
    }
    
    /**
     * Displays an yes no dialog
     * @param title - the title of the dialog
     * @param yesButtonAction - the action handler
     */
    public void DisplayYesNoDialog(int title, Runnable yesButtonAction)
    {
    	DisplayYesNoDialog(title,yesButtonAction,null);
    }
    
    /**
     * Displays an yes no dialog
     * @param title - the title of the dialog
     * @param yesButtonAction - the action handler
     * @param noButtonAction - the action handler for the no button
     */
    public void DisplayYesNoDialog(int title, Runnable yesButtonAction, Runnable noButtonAction)
    {
    	String titleString = AppState.getInstance().getApplicationContext().getString(title);
    	
    	DisplayYesNoDialog(titleString,yesButtonAction,noButtonAction);
    }
    
    /**
     * Displays an yes no dialog
     * @param title - the title of the dialog
     * @param yesButtonAction - the action handler
     */
    public void DisplayYesNoDialog(String title, Runnable yesButtonAction)
    {
    	DisplayYesNoDialog(title,yesButtonAction,null);
    }
    
    /**
     * Displays an yes no dialog
     * @param title - the title of the dialog
     * @param yesButtonAction - the action handler
     * @param noButtonAction - the action handler for the no button
     */
    public void DisplayYesNoDialog(String title, Runnable yesButtonAction, Runnable noButtonAction)
    {
    	DisplayDialog(title, yesButtonAction, noButtonAction, null, null);
    }
    
    /**
     * Displays an hint for the WebiCal style help dialog
     */
    public void DisyplayWebiCalStyleChooserHelp()
    {
    	try
    	{    		    		
			// One-shot hint: the flag is cleared before the dialog is shown.
			if (AppState.getInstance().getSettings().GetDisplayWebiCalStyleHelp())
			{
				AppState.getInstance().getSettings().SetDisplayWebiCalStyleHelp(false);
				String title = DisplayHelper.HELPER.GetStringForId(R.string.DialogWebiCalStyleChooserHelpText);
				DisplayOKDialog(title);
			}
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying WebiCal Style chooser hint!");
    	}
    }
    
    /**
     * Displays hint that no calendar is available on the device
     */
    public void NoCalendarAvailableHint()
    {
    	try
    	{
			String noCalendarsWarning = AppState.getInstance().getApplicationContext().getString(R.string.NoCalendarsAvailableOnTheDeviceWarning);
			ApplicationUserInformationEvent e = new ApplicationUserInformationEvent(this, true, noCalendarsWarning);
			AppState.getInstance().getAppEvents().fireUserInformation(e);
    	}
    	catch (Exception ex)
    	{
    		MyLogger.Log(ex, "Error displaying no calendar available hint!");
    	}
    }
}
