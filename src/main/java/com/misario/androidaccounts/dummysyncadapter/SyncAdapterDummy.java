package com.misario.androidaccounts.dummysyncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter of the app's calendar account (at.esad.calendarsync). The app syncs its calendars itself
 * (ServiceAutoSync); the adapter only lets the account own calendars, so a system sync does nothing.
 */
public class SyncAdapterDummy extends AbstractThreadedSyncAdapter {
	public SyncAdapterDummy(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
	}
}
