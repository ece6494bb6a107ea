/*
 * Shows up to three startup hints: an offer to move data from a trial to the pro version, a
 * warning about a contacts-writing bug on certain API levels and devices, and a notice for test
 * releases. Subclasses supply the context, string lookup, licensing and trial helper objects, and
 * the persisted "show this hint" flags. Each hint is built as an ApplicationUserInformationEvent
 * and handed to fireUserInformation. Dialog buttons carry Runnables that run only when the user
 * picks them. Each public method catches and logs its own exceptions, so a failing hint does not
 * stop the caller.
 */
package com.valvolia.calendarcontactsyncui.typicaldialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.galsaRo.MyLogger;
import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * base class for displaying typical dialogs displayed during application start.
 * */
public abstract class BaseMainScreenDialogs {
	/**
	 * Supplies the Context that is used both to build the Yes/No buttons and to start the view
	 * intent when Yes is chosen.
	 */
	protected abstract Context getLastActiveActivity();
	
	protected abstract void fireUserInformation(ApplicationUserInformationEvent applicationUserInformationEvent);

	protected abstract String getString(int resid);
	
	protected abstract BaseTrialToProHelper getTrialToProHelper();
	
	protected abstract BaseTestVersionLicensing getTestVersionLicensing();
	
	protected abstract boolean getDisplayUsingTestReleaseHint();
	
	protected abstract void disableDisplayUsingTestReleaseHint();
	
	protected abstract boolean shouldDisplayJellyBeanBugWorkaroundHint();
	
	protected abstract Uri jellyBeanWorkaroundMarkedURI(); 
	
	protected abstract void DisableJellyBeanBugWorkaroundHint();
	
	/**
	 * Displays to the user that trial to pro automatically supported or should be updated.
	 * */
	  public void displayAutoTrialToProHint() {
	    	try{
	    		// The state is read once and captured by continueAction, so the button acts on the
	    		// state at the moment the dialog was built.
	    		final BaseTrialToProHelper.AutoTrialProState state = getTrialToProHelper().isAutoTrialToProPossible();
				// The hint appears only when the move is at least partly possible and has not yet
				// been attempted or declined.
				if ((state != BaseTrialToProHelper.AutoTrialProState.NotSupported) 
					&& (!getTrialToProHelper().haveWeAlradyTriedTrialToPro())){
		    		
					Runnable continueAction = new Runnable(){
						public void run(){
							if (state == BaseTrialToProHelper.AutoTrialProState.FullySupported){

								//user wants to try this function
								getTrialToProHelper().weHaveTriedTrialToPro();
								getTrialToProHelper().tryStartTrialExportFromProVersion();
							}
							else{//display update hint (again).
								
								
								String result = getString(R.string.HintTrialToProMainUpdate);
								// Build-number details are appended for every non-fully-supported
								// state except PossiblyAppUpdateNecessary, which shows only the
								// update text.
								if (state != BaseTrialToProHelper.AutoTrialProState.PossiblyAppUpdateNecessary)
									result = result +  getTrialToProHelper().tryGenBuildNumberInfoUserDisplayString();
								
								// The event source here is the anonymous Runnable, not this dialog
								// class.
								ApplicationUserInformationEvent eve = new ApplicationUserInformationEvent(this, true, result);
								
								fireUserInformation(eve);
								
								
							}
						}};
					
					
						// Declining only records the attempt, which hides the hint on later
						// starts.
						Runnable ignoreAction = new Runnable(){
						public void run(){
							//user never wants to try this function again.
							getTrialToProHelper().weHaveTriedTrialToPro();
						}};
					ApplicationUserInformationEvent hint = new ApplicationUserInformationEvent(this, true, getString(R.string.HintTrialToProMain));
					
					hint.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.HintTrialToProMainContinue), continueAction));
					hint.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.HintTrialToProMainIgnore), ignoreAction));
					
					fireUserInformation(hint);
				}
	    	}
	    	catch(Exception ex){
		    	MyLogger.Log(ex, "Error displaying trial to pro auto hint!");
			}
	    }
	    
	    
	    /**
	     * Some Android API versions are buggy while writing to the contacts database 
	     * -> display a hint.
	     */
	    public void DisplayJellyBeanBugHint(){
	    	try{
	    		// Devices on API 33 or higher return at once, so the device checks below only ever
	    		// see levels up to 32.
	    		if (Build.VERSION.SDK_INT >= 33)
					return;//this is for android 4.x...

	    		//not for blackberry devices...
	    		if (DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry)
	    			return;

	    		//not for test versions
	    		if (getTestVersionLicensing().CheckIsThisTestRelease())
	    			return;
	    		
	    		//hint can be disabled permanently.
	    		if (!shouldDisplayJellyBeanBugWorkaroundHint())
	    			return;
	    		
	    		boolean isBuggyDevice = false;
	    		
	    		//these API versions / devices are affected
	    		if ((Build.VERSION.SDK_INT == 16) || 
	    		 (Build.VERSION.SDK_INT 
	    				 >= 16&&DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Samsung )
	    				 || (Build.VERSION.SDK_INT == 19)){
	    			isBuggyDevice = true;
	    		}
				//disable that you only see this one time.
	    		if (isBuggyDevice){
	    			// The flag is cleared before the dialog is shown, so the hint appears at most
	    			// once even if the user dismisses it without choosing.
	    			DisableJellyBeanBugWorkaroundHint();
	    			ApplicationUserInformationEvent jellyBeanBugHintEvt = 
	    					new ApplicationUserInformationEvent(this, 
	    							true, getString(R.string.DialogHintJellyBeanWorkaround));
	    			Runnable yesAction = new Runnable(){
						public void run(){
							// NEW_TASK lets the view intent start even when the returned Context
							// is not an Activity.
							Intent myIntent = new Intent(Intent.ACTION_VIEW);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							myIntent.setData(jellyBeanWorkaroundMarkedURI());
							Context context = getLastActiveActivity();
							context.startActivity(myIntent);
							}};
							jellyBeanBugHintEvt.addDialogButtons(DialogHelperNew.buttonGenerator(getLastActiveActivity(),
									DialogHelperNew.DefaultButtonType.Yes, yesAction));
							// The No button carries no action and only closes the dialog.
							jellyBeanBugHintEvt.addDialogButtons(DialogHelperNew.buttonGenerator(getLastActiveActivity(),
									DialogHelperNew.DefaultButtonType.No));
							this.fireUserInformation(jellyBeanBugHintEvt);
	    		}
	    	}
	    	catch(Exception ex){
		    	MyLogger.Log(ex, "Error displaying first JellyBeanBugWorkaroundHint hint!");
			}
	    	}
	    
		/**
		 * Shows the test-release notice once, on the first call made while the persisted flag is
		 * still set.
		 */
		public void DisplayTestReleaseHint(){
	    	try{
				if (getDisplayUsingTestReleaseHint()){

					if (getTestVersionLicensing().CheckIsThisTestRelease()){
						this.fireUserInformation(new ApplicationUserInformationEvent(this, true, 
							getString(R.string.TestReleaseUsingDialogHint)));
					}
					// The flag is cleared even when this is not a test release, so the license
					// check runs only on that first call.
					disableDisplayUsingTestReleaseHint();
				}
	    	}
	    	catch(Exception ex){
		    	MyLogger.Log(ex, "Error displaying test release startup hint!");
			}
	    	}
}
