/*
 * Lists calendar files and lets the user queue one or all of them for parsing through a long-press
 * context menu, or accepts a single document returned by the storage access framework. Every
 * accepted choice posts the parse to the main-thread Handler with a 500 ms delay and then finishes
 * the activity. The posted Runnable is still queued on the main looper after finish, so parsing
 * runs once this screen is closing. AppState's displayed flag is set on resume and cleared on
 * pause. Start runs on create and on each resume, and on a background thread either creates
 * DisplayUserInfos or overrides the existing one.
 */
package com.misario.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.misario.FilesICSListAdapter;
import com.misario.activities.support.ActivityBaseList;
import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.library.R;
import com.misario.useraction.ParseUserAction;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;

import java.util.ArrayList;
import java.util.List;

public class ActivityDisplayFilesICS extends ActivityBaseList {
	
	/**
	 * Results arriving with any other request code are ignored by onActivityResult.
	 */
	private final int RequestCodeStorageAcessFramework = 486456;
	
	// handles the calendar document picked through the storage access framework
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
	    // -1 is Activity.RESULT_OK. Cancelled picks, other request codes or a null intent leave
	    // the activity open and parse nothing.
	    if (resultCode == -1 && requestCode==RequestCodeStorageAcessFramework && resultData != null) {
	            // Copied to a final local so the delayed Runnable can capture the picked
	            // document's Uri.
	            final Uri currentUri = resultData.getData();
	    		_uiHandler.postDelayed(new Runnable()
	    		{
	    			@Override
	    			public void run()
	    			{
			            ParseUserAction act = new ParseUserAction();
			            act.ParseStorageAcessCalendarFile(currentUri);
	    			}
	    		}, 500L);
	    		

			    finish();
	    } 
	}
	
	private Handler _uiHandler = null;
	private ActivityDisplayFilesICS _view = null;
	
	public ActivityDisplayFilesICS()
	{
	}
	
	/**
	 * Item ids 0 and 1 are the ids given in onCreateContextMenu. Any other id falls through to the
	 * base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		if (menuItemIndex==0)
		{
			MyLogger.Log(MessageType.Debug, "Chosen to parse single calendar file.");
			// info.position is the long-pressed row, so the adapter item at that index is the file
			// queued for parsing.
			FileComplex fcomp = (FileComplex)this.getListView().getAdapter().getItem(info.position);
			AppState.getInstance().GetParsedData().addSelectedCalendarFile(fcomp);
			this._uiHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					ParseUserAction act = new ParseUserAction();
					act.ParseSelectedCalendarFiles();
				}
			}, 500L);
			
			finish();
			return true;
		}
		else if (menuItemIndex==1)
		{
			MyLogger.Log(MessageType.Debug, "Chosen to parse all the calendar files.");
			// "Parse all" queues every entry of fileList, the same list that SearchFullFileSystem
			// hands to the adapter. ParseSelectedCalendarFiles then works on all of them.
			for (FileComplex fileComplex : this.fileList) {
				AppState.getInstance().GetParsedData().addSelectedCalendarFile(fileComplex);
			}
			this._uiHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					ParseUserAction act = new ParseUserAction();
					act.ParseSelectedCalendarFiles();
				}
			}, 500L);
			
			finish();
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class receives the empty-list text resource both here and through setEmptyText
		// after the layout is set.
		super.onCreate(savedInstanceState, R.string.ListEmptyCalendarFilesText);
		super.setContentView(R.layout.preparefilesforimportlist);
		super.setEmptyText(R.string.ListEmptyCalendarFilesText);
		
		this._uiHandler = new Handler();
		this._view = this;

		
		
		Start();
		MyLogger.Log(MessageType.Debug,"Started display files activity!");
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Menu items are added only when the long-pressed view is this activity's list.
		if (v.getId()==this.getListView().getId())
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			menu.setHeaderTitle(R.string.ContextMenuTitle);
			menu.add(0, 0, 0, R.string.ContextMenuOptionParse);
			menu.add(0, 1, 0, R.string.ContextMenuOptionParseAll);
		}
	    
	}
	
	@Override
    public void onDestroy(){
    	super.onDestroy(); 
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		AppState.getInstance().setIsThereAActivityDisplayed(true);
		
		Start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{    
        return true;        
    }

	private final List<FileComplex> fileList = new ArrayList<FileComplex>();

	/**
	 * The AppState update runs on a new thread each call, so several may overlap if the activity
	 * is resumed quickly.
	 */
	private void Start() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				
				if (!AppState.getInstance().GetHasDisplayUserInfos())
				{

					AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
				}
				else
				{
					AppState.getInstance().getDisplayUserInfos().Override();
				}
			}
			
		});
		t.start();
	}

	/**
	 * Shows a progress dialog while the task runs. When it finishes, it binds fileList to a new
	 * FilesICSListAdapter on the UI thread in onPostExecute.
	 */
	private class SearchFullFileSystem extends AsyncTaskWithProcessBar<Void, Void, Void> {


		public SearchFullFileSystem(Context activityCtx) {
			super(activityCtx, R.string.WorkingProcessDialogTitle, R.string.FullFileSystemSearchProcessDialog);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {

			FilesICSListAdapter filesICSListAdapter = new FilesICSListAdapter( fileList, activityContext);

			ActivityDisplayFilesICS.this.getListView().setAdapter(filesICSListAdapter);
			super.onPostExecute(result);
		}
	}
}
