package com.misario.androidaccounts.dummysyncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncAdapterServiceDummy extends Service {
	/**
	 * Instantiate the sync adapter object.
	 */
	@Override
	public void onCreate() {
		Log.i("calendarsyc", "Sync Service created.");
		synchronized (sSyncAdapterLock) {
			if (mSyncAdapter == null) {
				mSyncAdapter = new SyncAdapterDummy(getApplicationContext(), true);
			}
		}
	}

	/**
	 * Return an object that allows the system to invoke
	 * the sync adapter.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("calendarsyc", "Sync Service binded.");
		/*
		 * Get the object that allows external processes
		 * to call onPerformSync(). The object is created
		 * in the base class code when the SyncAdapter
		 * constructors call super()
		 */
		return mSyncAdapter.getSyncAdapterBinder();
	}

	// Storage for an instance of the sync adapter
	private static SyncAdapterDummy mSyncAdapter = null;
	// Object to use as a thread-safe lock
	private static final Object sSyncAdapterLock = new Object();
}
