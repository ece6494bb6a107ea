/*
 * Turns the statistics of a finished sync into output for the user. DisplayStatistic builds one of
 * two texts: a brief overview that sums the counters, or the toString of every statistic joined
 * together. It wraps that text in an ApplicationUserInformationEvent with a cancel button. When
 * some detailed statistic has new or updated entries, it also adds a details button that starts an
 * activity. After that it can raise an auto-sync notification listing the configurations that
 * changed on the server side. Subclasses supply the Context, the display switches, the event sink
 * and the detail Intent through the abstract hooks.
 */
package com.valvolia.statistics;

import android.content.Context;
import android.content.Intent;

import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDisplayStatistics
{	
	protected abstract Context getContext();
	protected abstract boolean isThereAnActivityDisplayed();
	/**
	 * Gate for firing the event at all; when it returns false the text only goes to the debug log.
	 */
	protected abstract boolean DisplaySyncStatistics();
	/**
	 * Chooses the summed brief overview over the full text of each statistic.
	 */
	protected abstract boolean DisplayOnlyQuickStatisticsOverview();
	protected abstract void fireUserInformation(ApplicationUserInformationEvent infoEvent);
	protected abstract Intent getIntentToDisplayDetailedStatistics(List<IDetailedStatistics> statisticsServerToDeviceDetails, List<IDetailedStatistics> statisticsDeviceToServerDetails);
	protected abstract boolean shouldAutoSyncNotificationsBeDisplayed();
	protected abstract void displayAutoSyncNotification(String syncedConfigs);

	/**
	 * Collects the names of server-to-device statistics that actually changed something and hands
	 * them to displayAutoSyncNotification. It runs only when no activity is displayed, the list
	 * has values and the subclass allows notifications.
	 */
	private void DisplayAutoSyncStatistic(List<BaseStatisticsBase> syncStatisticsServerToDevice)
	{
		if( !isThereAnActivityDisplayed() && ListHelper.HasValues(syncStatisticsServerToDevice) && shouldAutoSyncNotificationsBeDisplayed())
		{
			String syncedConfigs = "";
			
			for( BaseStatisticsBase statistic : syncStatisticsServerToDevice )
			{
				// A simple download counts as changed when any entry was found on the server. The
				// other two kinds need a new, deleted or updated count above zero. Statistics of
				// any other type are never listed.
				if( statistic instanceof BaseStatisticsSimpleDownload )
				{
					BaseStatisticsSimpleDownload stat = ((BaseStatisticsSimpleDownload)statistic);
					
					if( stat.getFoundDataEntriesOnServer() > 0 )
						syncedConfigs += stat.get_name() + " ,";
				}
				else if( statistic instanceof BaseStatisticsComplexDAVSyncServer )
				{
					BaseStatisticsComplexDAVSyncServer stat = ((BaseStatisticsComplexDAVSyncServer)statistic);
					
					if( stat.get_newAppointmentsOnServer() > 0 || stat.get_deletedAppointmentsOnServer() > 0 || stat.get_updatedAppointmentsOnServer() > 0 )
						syncedConfigs += stat.get_name() + ",";
				}
				else if( statistic instanceof BaseSyncStatisticsOptimizedServerToClient )
				{
					BaseSyncStatisticsOptimizedServerToClient stat = ((BaseSyncStatisticsOptimizedServerToClient)statistic);
					
					if( stat.getDeletedElements() > 0 || stat.getNewElements() > 0 || stat.getUpdatedElements() > 0 )
						syncedConfigs += stat.get_name() + ",";
				}
			}
			
			syncedConfigs = StringUtilsNew.removeFromEnd(syncedConfigs, ",");
			
			// Called whenever the gate above passes, whether or not any statistic qualified.
			displayAutoSyncNotification(syncedConfigs);
		}
	}
	
	/**
	 * Public entry point. It does nothing when neither list has values. Otherwise it builds the
	 * text and shows it, and only when displayAutoSync is set does it go on to the notification,
	 * so the dialog event always fires first.
	 */
	public void DisplayStatistic(List<BaseStatisticsBase> syncStatisticsServerToDevice, List<BaseStatisticsBase> syncStatisticsDeviceToServer, boolean displayAutoSync)
	{
		if( ListHelper.HasValues(syncStatisticsServerToDevice) || ListHelper.HasValues(syncStatisticsDeviceToServer) )
		{
			String text = null;
				
			if( DisplayOnlyQuickStatisticsOverview() )
			{
				text = generateBriefStatisticOverview(syncStatisticsServerToDevice, syncStatisticsDeviceToServer);
			}
			else
			{
				StringBuilder builder = new StringBuilder();
				
				// Server-to-device entries come first, then device-to-server ones, each adding its
				// own subclass toString. Both lists are read here, so both must be non-null even
				// if only one holds values.
				for( BaseStatisticsBase stat : new ArrayList<BaseStatisticsBase>(){{addAll(syncStatisticsServerToDevice);addAll(syncStatisticsDeviceToServer);}} )
				{
					builder.append(stat.toString());
				}
				
				text = builder.toString();
			}
			
			DisplayStatistic(text, syncStatisticsServerToDevice, syncStatisticsDeviceToServer);
			
			if( displayAutoSync )
				DisplayAutoSyncStatistic(syncStatisticsServerToDevice);
		}
	}
	
	/**
	 * Fires an event only for non-null text with DisplaySyncStatistics true; in every other case
	 * it just writes the text to the debug log.
	 */
	private void DisplayStatistic(String text, final List<BaseStatisticsBase> syncStatisticsServerToDevice, final List<BaseStatisticsBase> syncStatisticsDeviceToServer)
	{
		if( text !=null && this.DisplaySyncStatistics())
		{		
			ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, text);
			
			boolean shouldShowDetails = this.UseFullToDisplayExtendedStatistics(syncStatisticsServerToDevice, syncStatisticsDeviceToServer);
			
			// The cancel button is added first, so it always comes before the optional details
			// button.
			event.addDialogButtons(DialogHelperNew.buttonGenerator(getContext().getString(R.string.DialogStatisticsWithDetailsCancelButton)));
			
			// Runs only if the user picks the details button. At that moment it filters both
			// captured lists down to IDetailedStatistics and starts the Intent supplied by the
			// subclass through getContext().
			Runnable showDetails = new Runnable()
			{
				@Override
				public void run()
				{
					List<IDetailedStatistics> statisticsServerToDeviceDetails = new ArrayList<IDetailedStatistics>();
					List<IDetailedStatistics> statisticsDeviceToServerDetails = new ArrayList<IDetailedStatistics>();
					
					for( BaseStatisticsBase base :  syncStatisticsServerToDevice )
						if( base instanceof IDetailedStatistics )
							statisticsServerToDeviceDetails.add((IDetailedStatistics) base);
						
					for( BaseStatisticsBase base :  syncStatisticsDeviceToServer )
						if( base instanceof IDetailedStatistics )
							statisticsDeviceToServerDetails.add((IDetailedStatistics) base);
					
					Intent intentToDisplayDetailedStatistics = getIntentToDisplayDetailedStatistics(statisticsServerToDeviceDetails, statisticsDeviceToServerDetails);
					
					getContext().startActivity(intentToDisplayDetailedStatistics);
				}
			};
			
			// The details button appears only when at least one detailed statistic has new or
			// updated entries.
			if (shouldShowDetails)
			{
				event.addDialogButtons(DialogHelperNew.buttonGenerator(getContext().getString(R.string.DialogStatisticsWithDetailsDisplayButton), showDetails));
			}
			
			fireUserInformation(event);
		}
		else
		{
			MyLogger.Log(MessageType.Debug, "Sync statistics:" + text);
		}
	}

	/**
	 * Sums the counters per direction and prints them as device/server pairs; for example, 12
	 * found on the device and 15 on the server print as 12/15. Server-side values come from the
	 * three server-to-device kinds and device-side values from the two client kinds. Other
	 * statistics add nothing to the counts but can still report errors.
	 */
	private String generateBriefStatisticOverview(List<BaseStatisticsBase> syncStatisticsServerToDevice,List<BaseStatisticsBase> syncStatisticsDeviceToServer)
	{
		StringBuilder builderErros = new StringBuilder();
		
		int elementsOnServer = 0;
		int deletedElementsServer = 0;
		int newElementsServer = 0;
		int updatedElementsServer = 0;
		
		int elementsOnDevice = 0;
		int deletedElements = 0;
		int newElements = 0;
		int updatedElements = 0;
		
		for( BaseStatisticsBase stat : syncStatisticsServerToDevice )
		{
			// A simple download adds only to the server total; the new, updated and deleted server
			// counts stay untouched.
			if( stat instanceof BaseStatisticsSimpleDownload )
			{
				BaseStatisticsSimpleDownload localStat = ((BaseStatisticsSimpleDownload)stat);
				
				elementsOnServer += localStat.getFoundDataEntriesOnServer();
			}
			else if( stat instanceof BaseStatisticsComplexDAVSyncServer )
			{
				BaseStatisticsComplexDAVSyncServer localStat = ((BaseStatisticsComplexDAVSyncServer)stat);
				
				elementsOnServer += localStat.get_foundAppointmentsOnServer();
				deletedElementsServer += localStat.get_deletedAppointmentsOnServer();
				newElementsServer += localStat.get_newAppointmentsOnServer();
				updatedElementsServer += localStat.get_updatedAppointmentsOnServer();
			}
			else if( stat instanceof BaseSyncStatisticsOptimizedServerToClient )
			{
				BaseSyncStatisticsOptimizedServerToClient localStat = ((BaseSyncStatisticsOptimizedServerToClient)stat);
				
				elementsOnServer += localStat.getElementOnSystem();
				deletedElementsServer += localStat.getDeletedElements();
				newElementsServer += localStat.getNewElements();
				updatedElementsServer += localStat.getUpdatedElements();
			}
			
			// Error names are collected from both directions in list order, each followed by a
			// comma and a blank. Two names give "Work, Home, ", which the trim below turns into
			// "Work, Home".
			if( stat.getHaveErrorsOccured() )
			{
				builderErros.append(stat.get_name()).append(", ");
			}
		}
		
		for( BaseStatisticsBase stat : syncStatisticsDeviceToServer )
		{
			if( stat instanceof BaseStatisticsComplexDAVSyncClient )
			{
				BaseStatisticsComplexDAVSyncClient localStat = ((BaseStatisticsComplexDAVSyncClient)stat);
				
				deletedElements += localStat.get_deletedAppointmetnsOnDevice();
				updatedElements += localStat.get_updatedAppointmentsOnDevice();
				newElements += localStat.get_newAppointmentsonDevice();
				elementsOnDevice += localStat.get_foundAppointmentsOnDevice();
			}
			else if( stat instanceof BaseSyncStatisticsOptimizedClientToServer )
			{
				BaseSyncStatisticsOptimizedClientToServer localStat = ((BaseSyncStatisticsOptimizedClientToServer)stat);
				
				deletedElements += localStat.getDeletedElements();
				updatedElements += localStat.getUpdatedElements();
				newElements += localStat.getNewElements();
				elementsOnDevice += localStat.getElementOnSystem();
			}
			
			if( stat.getHaveErrorsOccured() )
			{
				builderErros.append(stat.get_name()).append(", ");
			}
		}
		
		//remove last commata and blank
		if( builderErros.length() != 0 )
			builderErros.setLength(builderErros.length() - 2);
		
		StringBuilder builder = new StringBuilder();
		
		String quickStatiksticsText = getContext().getString(R.string.QuickStatistiksHeader);
		String errorsOccuredText = getContext().getString(R.string.SyncStatisticErrorsOccured);
		
		// With errors, the brief error template receives the joined names; without errors, the
		// generic error template receives the localized No text.
		String errorsOccuredForRealText = builderErros.length() != 0 ? getContext().getString(R.string.SyncStatisticErrorsOccuredForRealBrief) : errorsOccuredText;
		
		String foundAppointmentsText = getContext().getString(R.string.StatisticsAllElements);
		String foundNewAppointmentsText = getContext().getString(R.string.StatisticsFoundNewAppointments);
		String foundUpdatedAppointmentsText = getContext().getString(R.string.StatisticsFoundUpdatedAppointments);
		String foundDeletedAppointmentsText = getContext().getString(R.string.StatisticsFoundDeletedAppointments);
		
		String noText = getContext().getString(R.string.No);
		
		builder.append(quickStatiksticsText).append(StringUtilsNew.SYSTEM_LINE_BREAK);
		builder.append(StringUtilsNew.SYSTEM_LINE_BREAK);
		
		// Each of the four count lines fills one template with the device value, a slash and the
		// server value; for example, "3/0" means three new on the device and none on the server.
		builder.append(String.format(foundAppointmentsText, elementsOnDevice + "/" + elementsOnServer)).append(System.getProperty("line.separator")); 
		builder.append(String.format(foundNewAppointmentsText, newElements + "/" + newElementsServer)).append(System.getProperty("line.separator")); 
		builder.append(String.format(foundUpdatedAppointmentsText, updatedElements + "/" + updatedElementsServer)).append(System.getProperty("line.separator")); 
		builder.append(String.format(foundDeletedAppointmentsText, deletedElements + "/" + deletedElementsServer)).append(StringUtilsNew.SYSTEM_LINE_BREAK); 
		builder.append(StringUtilsNew.SYSTEM_LINE_BREAK);
		
		builder.append(String.format(errorsOccuredForRealText, builderErros.length() != 0 ? builderErros : noText )).append(System.getProperty("line.separator")); 
		builder.append(System.getProperty("line.separator"));
		
		return builder.toString();
	}
	
	/**
	 * Returns true at the first IDetailedStatistics whose new or updated detail list is non-empty;
	 * deleted details are never checked. The device-to-server list is scanned only when the
	 * server-to-device list found nothing. Lists that are empty or hold no detailed entries give
	 * false.
	 */
	private boolean UseFullToDisplayExtendedStatistics(List<BaseStatisticsBase> syncStatisticsServerToDevice,List<BaseStatisticsBase> syncStatisticsDeviceToServer)
	{
		boolean isUseFull = false;
		
		for( BaseStatisticsBase stat : syncStatisticsServerToDevice )
		{
			if( stat instanceof IDetailedStatistics )
			{
				IDetailedStatistics details = (IDetailedStatistics)stat;
				
				isUseFull = !details.getNewAppointmentDetails().isEmpty();
				
				if( isUseFull )
					break;
				
				isUseFull = !details.getUpdatedAppointmentDetails().isEmpty();
				
				if( isUseFull )
					break;
			}
		}
		
		if( !isUseFull )
		{
			for( BaseStatisticsBase stat : syncStatisticsDeviceToServer )
			{
				if( stat instanceof IDetailedStatistics )
				{
					IDetailedStatistics details = (IDetailedStatistics)stat;
					
					isUseFull = !details.getNewAppointmentDetails().isEmpty();
					
					if( isUseFull )
						break;
					
					isUseFull = !details.getUpdatedAppointmentDetails().isEmpty();
					
					if( isUseFull )
						break;
				}
			}
		}
		
		return isUseFull;
	}
}
