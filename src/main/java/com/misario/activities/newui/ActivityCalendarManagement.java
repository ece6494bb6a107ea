package com.misario.activities.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.misario.activities.newui.ActivityCalendarManagementIndividual.ManagementType;
import com.misario.activities.support.ActivityBaseList;
import com.misario.library.R;

/**
 * Calendar management hub: one entry per {@link ManagementType}, each opening {@link ActivityCalendarManagementIndividual}.
 * A calendar created there is handed back to a caller that asked for a result.
 */
public class ActivityCalendarManagement extends ActivityBaseList {

	// button texts of the individual screen, in the order of ManagementType
	private static final int[] ENTRY_TEXTS = {R.string.AddCalendarButton, R.string.EditCalendarButton,
			R.string.BRemoveDuplicateAppointments, R.string.RemoveCalendarButton, R.string.CleanCalendarButton,
			R.string.DuplicateCalendarButton, R.string.RestoreAppointmentsButton, R.string.CleanAppointmentsButton};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] entries = new String[ENTRY_TEXTS.length];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = getString(ENTRY_TEXTS[i]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		startActivityForResult(ActivityCalendarManagementIndividual.getIntent(ManagementType.values()[position]), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ActivityCalendarManagementIndividual.CREATED_CALENDAR_OBJECT_REQUEST && getCallingActivity() != null) {
			setResult(resultCode, data);
			finish();
		}
	}
}
