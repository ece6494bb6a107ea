/*
 * Merges every parsed local calendar file and every one-way downloaded result into a single list
 * backed by ParsediCalendarListAdapter. Local files come first and web results after them.
 * Long-pressing a row offers a details option. It stores the selected VEventContainer in
 * AppState's date exchange and starts ActivityDisplayAppointmentDetails, which reads that
 * container back on resume. When nothing was parsed, the user is informed through an application
 * event. The context menu is registered on each resume, not in onCreate.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.misario.activities.support.ActivityBaseList;
import com.misario.appstate.AppState;
import com.misario.appstate.ParsedDownloadResult;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;

import java.util.ArrayList;
import java.util.List;

public class ActivityDisplayParsedICals extends ActivityBaseList {

	private Handler _uiHandler = null;
	private ActivityDisplayParsedICals _view = null;
	public ActivityDisplayParsedICals()
	{
	}
	
	/**
	 * Only item id 0, the details option, is handled here. The adapter's item at the long-pressed
	 * position is cast to VEventContainer and handed to the details screen through AppState before
	 * that screen starts.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		if (menuItemIndex==0)
		{
            VEventContainer iCalContainer = (VEventContainer)this.getListView().getAdapter().getItem(info.position);
            AppState.getInstance().GetActivityDateExchange().set_appointmentForDetailsDisplay(iCalContainer);
            
            Intent i = new Intent(getApplicationContext(),ActivityDisplayAppointmentDetails.class);
            this.startActivity(i);
            return true;
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this._uiHandler = new Handler();
		this._view = this;
		AppState.getInstance().setIsThereAActivityDisplayed(true);
		MyUncaughtExceptionHandler.attach();
		
		MyLogger.Log(MessageType.Debug,"Started display parsed icals activity!");
		//we start a parsed icals list adapter, which will display all the results
		List<VCalendarListContainer> containerList = new ArrayList<VCalendarListContainer>();
		// Both arrays are snapshots taken in onCreate, so results parsed while this activity stays
		// alive are not shown until it is recreated.
		VCalendarListContainer[] arr = AppState.getInstance().GetParsedData().getParsedLocalCalendarFiles().GetElements();
		ParsedDownloadResult[] webResult = AppState.getInstance().GetParsedData().getOneWayDownloadedAppointments().GetElements();
		for (VCalendarListContainer vCalendarListContainer : arr) {
			containerList.add(vCalendarListContainer);
		}
		//merge online results
		for (ParsedDownloadResult webRes : webResult)
		{
			// Each download result contributes its parsed VCalendar list as one more entry after
			// all local files.
			containerList.add(webRes.getParsedVCalendars());
		}
	    ParsediCalendarListAdapter iCalListAdapter = new ParsediCalendarListAdapter(  containerList,this);
	    getListView().setAdapter(iCalListAdapter);
	    
	    // An empty merged list only fires the information event; the adapter is still set, so the
	    // list shows as empty.
	    if (containerList.size() == 0)
	    {
			//inform the user that nothing has been parsed
			AppState.getInstance().getAppEvents().fireUserInformation(new ApplicationUserInformationEvent(this, 
					AppState.getInstance().getApplicationContext().getString(R.string.displayParsedIcalsNorhingParsed)));
			
	    }
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId()==this.getListView().getId())
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;

			menu.setHeaderTitle(R.string.ContextMenuTitle);
			menu.add(0, 0, 0, R.string.ContextMenuOptionDetails);

		}
	    
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		
		Start();
	}
	
	/**
	 * Registering here on every resume makes long presses on the list open onCreateContextMenu.
	 */
	private void Start()
	{
		registerForContextMenu(getListView());
	}
}
