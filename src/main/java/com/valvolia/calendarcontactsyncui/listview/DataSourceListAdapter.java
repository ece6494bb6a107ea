/*
 * Turns each data source item into a list row and wires the row's buttons so that clicks report
 * the item and a DataSourceActions value to one registered listener. The row shows the name,
 * location, user name, last sync date, sync mode and sync state. The quick sync button can first
 * hand a three-choice warning event to a DirectSyncWarning and report the sync only from that
 * event's continue choices. Two constructor flags hide the action controls, or the location, mode
 * and user rows. The listener and the warning are read when a click happens, not when the row is
 * bound, so they can be set or replaced after rows exist.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.layout.ExpandableLayout;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataSourceListAdapter extends ArrayAdapter<DataSourceListItem>
{
	/**
	 * Optional; while null, quick sync clicks go straight to the listener without any warning.
	 */
	private DirectSyncWarning syncWarning = null;
	/**
	 * While null, every button click in every row is ignored.
	 */
	private DataSourceActionListener listener = null;	
	private boolean hideActions = false;
	private boolean showOnlyEssentials = false;
	
	public DataSourceListAdapter(Context context, List<DataSourceListItem> objects)
	{
		// The row resource is passed as -1 because getView is overridden and inflates
		// data_source_list_item itself.
		super(context, -1, objects);
	}	
	
	public DataSourceListAdapter(Context context, List<DataSourceListItem> objects, boolean hideActions)
	{
		this(context, objects, hideActions, false);
	}	
	
	public DataSourceListAdapter(Context context, List<DataSourceListItem> objects, boolean hideActions, boolean showOnlyEssentials)
	{
		// Chains to the two-argument constructor first, so both flags are assigned after the
		// ArrayAdapter is set up.
		this(context, objects);
		this.hideActions = hideActions;
		this.showOnlyEssentials = showOnlyEssentials;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		View vi = convertView;

		// A recycled convertView is rebound below; otherwise a fresh row is inflated without a
		// parent.
		if (convertView == null)
			vi = LayoutInflater.from(getContext()).inflate(R.layout.data_source_list_item, null);

		// Update the view
		final DataSourceListItem item = getItem(position);
		// A null item leaves the row exactly as it was inflated or recycled.
		if (item != null)
		{
			final TextView locationView = (TextView) vi.findViewById(R.id.dataSourceLocation);
			TextView nameView = (TextView) vi.findViewById(R.id.dataSourceName);
			TextView userNameView = (TextView) vi.findViewById(R.id.userName);
			View syncButton = vi.findViewById(R.id.individualDataSourceButtonSync);
			TextView lastSync = (TextView) vi.findViewById(R.id.lastSyncDate);
			TextView lastSyncState = (TextView) vi.findViewById(R.id.lastSyncState);
			TextView syncMode = (TextView) vi.findViewById(R.id.accessMode);
			ImageView syncState = (ImageView) vi.findViewById(R.id.sourceIssues);
			
			if(syncButton != null)
			{
				//if sync listener was not set, nothing will happen
				syncButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The listener and syncWarning fields are read here at click time, so a
						// setter called after binding still takes effect.
						if(listener != null)
						{
							// The warning is shown only when a DirectSyncWarning is set and it
							// asks to warn. The event gets three buttons: cancel, continue, and
							// continue while turning the warning off.
							if(syncWarning != null && syncWarning.shouldWarnFromUnitendedSyncs())
							{
								ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this, true, getContext().getString(R.string.ManualQuickSyncWarningText));
								// The cancel button is built without a Runnable, so choosing it
								// reports no sync.
								infoEvent.addDialogButtons(DialogHelperNew.buttonGenerator(getContext().getString(R.string.ManualQuickSyncOptionCancle)));
								
								//continue
								infoEvent.addDialogButtons(DialogHelperNew.buttonGenerator(getContext().getString(R.string.ManualQuickSyncOptionContinue), new Runnable()
								{
									@Override
									public void run()
									{
										listener.actionOccured(item, DataSourceActions.Sync);
									}
								}));
								//continue and stop asking
								infoEvent.addDialogButtons(DialogHelperNew.buttonGenerator(getContext().getString(R.string.ManualQuickSyncOptionContinueAndNeverWarnAgain), new Runnable()
								{
									@Override
									public void run()
									{
										// Turns future warnings off before reporting this sync, so
										// later clicks take the direct branch.
										syncWarning.noLongerWarnFromUnintendedSyncs();
										listener.actionOccured(item, DataSourceActions.Sync);
									}
								}));
								// Nothing is reported here; the sync reaches the listener only
								// through one of the two continue Runnables.
								syncWarning.fireApplicationState(infoEvent);
							}
							else
								listener.actionOccured(item, DataSourceActions.Sync);
						}
					}
					
				});
			}
			
			// The same view is fetched again as expandButton for the hideActions handling.
			final ExpandableLayout buttonsLayout = (ExpandableLayout) vi.findViewById(R.id.expandWebiCalConfigButton);
			
			//collapse in post, after the layout has been laid out
			buttonsLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					buttonsLayout.collapseWithOutAnimation();
				}
			});
			
			final String name = item.getName();
			final String url = item.getUrl();
			final Date lastSyncDate = item.getLastSync();
			
			//set name
			if (StringUtilsNew.IsNotNullOrEmpty(name))				
			{
				nameView.setVisibility(View.VISIBLE);
				nameView.setText(name);				
			}
			else
				nameView.setVisibility(View.GONE);
			
			//set url
			if (StringUtilsNew.IsNotNullOrEmpty(url))
			{
				locationView.setText(url);
				locationView.setVisibility(View.VISIBLE);			
			}
			else
				locationView.setVisibility(View.GONE);
			
			//set user name
			if(StringUtilsNew.IsNotNullOrEmpty(item.getUserName()))
			{
				vi.findViewById(R.id.userLayout).setVisibility(View.VISIBLE);
				userNameView.setText(item.getUserName());
			}
			else
				vi.findViewById(R.id.userLayout).setVisibility(View.GONE);
						
			
			//add calendar color
			if(item.getCalendarColor() != DataSourceListItem.NOT_DEFINED_COLOR)
			{
				nameView.setTextColor(item.getCalendarColor());
				nameView.setShadowLayer(1.6f, 1.5f, 1.3f, Color.BLACK);
			}
			
			//last sync date
			String localDate = getContext().getString(R.string.NoLastSyncDate);
			
			if(lastSyncDate != null)
			{
				// The date pattern comes from a string resource, so the format can differ per
				// locale.
				String localToEnglishDate = getContext().getString(R.string.LocalDateTime);				
		        SimpleDateFormat df2 = new SimpleDateFormat(localToEnglishDate);
				localDate = df2.format(item.getLastSync());
			}
			
			lastSync.setText(localDate);
			// getSyncMode and getSyncState never return null, because DataSourceListItem
			// substitutes HTTP and NotYetSynced.
			syncMode.setText(getContext().getString(item.getSyncMode().getTranslationStringID_SHORT()));
			lastSyncState.setText(getContext().getString(item.getSyncState().getTranslationStringID()));
			syncState.setImageResource(item.getSyncState().getDrawableIconID());
			
			Button syncDataSource = (Button) vi.findViewById(R.id.bSyncDataSource);
			Button modifyDataSource = (Button) vi.findViewById(R.id.bEditDataSource);
			Button deleteDataSource = (Button) vi.findViewById(R.id.bDeleteDataSource);
			Button cleanUpDataSource = (Button) vi.findViewById(R.id.bCleanUpDataSource);
			Button cloneDataSource = (Button) vi.findViewById(R.id.bDuplicateDataSource);
			Button assignDataSource = (Button) vi.findViewById(R.id.bAssignDataSource);
			Button testConnectionDataSource = (Button) vi.findViewById(R.id.bTestDataSource);
			Button displaySyncState = (Button) vi.findViewById(R.id.bSyncStateOverview);
			
			// Pairs each button in the expandable area with the action it reports. The Sync button
			// here calls the listener directly and skips the warning check used by the quick sync
			// button.
			final List<Tuple<Button, DataSourceActions>> actions = new ArrayList<Tuple<Button, DataSourceActions>>();
			actions.add(new Tuple<Button, DataSourceActions>(syncDataSource, DataSourceActions.Sync));
			actions.add(new Tuple<Button, DataSourceActions>(modifyDataSource, DataSourceActions.Edit));
			actions.add(new Tuple<Button, DataSourceActions>(deleteDataSource, DataSourceActions.Delete));
			actions.add(new Tuple<Button, DataSourceActions>(cleanUpDataSource, DataSourceActions.CleanUp));
			actions.add(new Tuple<Button, DataSourceActions>(cloneDataSource, DataSourceActions.Clone));
			actions.add(new Tuple<Button, DataSourceActions>(assignDataSource, DataSourceActions.AssignData));
			actions.add(new Tuple<Button, DataSourceActions>(testConnectionDataSource, DataSourceActions.Test));
			actions.add(new Tuple<Button, DataSourceActions>(displaySyncState, DataSourceActions.SyncState));
			
			// Each anonymous listener captures its own final tuple, so each button reports its
			// paired action.
			for(final Tuple<Button, DataSourceActions> action : actions)
			{
				action.getElement1().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(listener != null)						
							listener.actionOccured(item, action.getElement2());						
					}
				});
			}
			
			// Runs after the name, url and user branches above, so it hides those rows even when
			// they hold values.
			if(showOnlyEssentials)
			{					
				//hide
				LinearLayout modeLayout = (LinearLayout) vi.findViewById(R.id.modeLayout);
				LinearLayout userLayout = (LinearLayout) vi.findViewById(R.id.userLayout);
				
				locationView.setVisibility(View.GONE);
				modeLayout.setVisibility(View.GONE);
				userLayout.setVisibility(View.GONE);
			}
			
            View expandButton = vi.findViewById(R.id.expandWebiCalConfigButton);

            // INVISIBLE keeps the sync button's space in the row, while GONE removes the whole
            // expandable area from the layout.
            if(hideActions)
            {
                syncButton.setVisibility(View.INVISIBLE);
                expandButton.setVisibility(View.GONE);
            }
            else
            {
                syncButton.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.VISIBLE);
            }
		}

		return vi;
	}
	
	public void setDataSourceActionListener(DataSourceActionListener listener)
	{
		this.listener = listener;		
	}
	
	public void setSyncWarning(DirectSyncWarning syncWarning)
	{
		this.syncWarning = syncWarning;
	}
	
	/**
	 * The single callback for every row button; it gets the row's item and the pressed action.
	 */
	public static interface DataSourceActionListener
	{
		void actionOccured(DataSourceListItem source, DataSourceActions action);	
	}
	
	/**
	 * Lets the host show the unintended-sync warning and keep the "stop warning" choice; the
	 * adapter only calls these three methods.
	 */
	public static interface DirectSyncWarning
	{
		void fireApplicationState(ApplicationUserInformationEvent directSyncWarning);
		boolean shouldWarnFromUnitendedSyncs();
		void noLongerWarnFromUnintendedSyncs();
	}
	
	/**
	 * Delete and CleanUp carry a warning text resource; all other values hold
	 * WarningMessageUndefined.
	 */
	public static enum DataSourceActions
	{
		Sync,
		Edit,
		Delete(R.string.DeleteWebicalDialogWarning),
		Clone,
		CleanUp(R.string.CleanUpWebicalDialogWarning),
		Test,
		AssignData,
		SyncState;
		
		/**
		 * Marks actions that have no warning text; it is -1, which cannot be confused with a real
		 * resource id.
		 */
		public static final int WarningMessageUndefined = -1;
		private final int warningMessageStringID;
		DataSourceActions()
		{
			this.warningMessageStringID = WarningMessageUndefined;
		}
		
		DataSourceActions(int warningMessageStringID)
		{
			this.warningMessageStringID = warningMessageStringID;
		}
		
		public int getWarningMessageStringID()
		{
			return warningMessageStringID;
		}
	}
}
