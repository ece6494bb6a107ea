/*
 * Connects this app's parts to the shared backup agent base. The constructor passes two fixed key
 * names to the base, and the overrides hand the base the app's online-source backup, test-version
 * licensing and trial-to-pro settings transfer. The context lives in the AppState singleton:
 * onCreate stores it there, and getApplicationContext reads it back.
 */
package com.misario.backup;

import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.licensing.TestVersionLicensing;
import com.valvolia.backup.BaseAppBackupAgent;
import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.license.BaseTestVersionLicensing;

public class AppBackupAgent extends BaseAppBackupAgent {
	private static final String APP_SETTINGS_GOOGLE = "App_Settings";
	private static final String WEBICAL_BACKUP_GOOGLE = "WebiCal_Google";
	
	/**
	 * Builds a new agent on every call rather than returning a cached one.
	 */
	public static AppBackupAgent getInstance() {
		return new AppBackupAgent();
	}
	
	public AppBackupAgent() {
		super(APP_SETTINGS_GOOGLE, WEBICAL_BACKUP_GOOGLE);
	}

	/** Android also runs the agent in a process of its own (restore after install, scheduled backups), where no activity or service has set the context. */
	@Override
	public void onCreate() {
		super.onCreate();
		// The base context is used because the getApplicationContext override below only reads
		// AppState, so calling it here would return whatever AppState held before.
		AppState.getInstance().setApplicationContext(getBaseContext().getApplicationContext());
	}

	@Override
	public Context getApplicationContext() {
		return AppState.getInstance().getApplicationContext();
	}

	@Override
	protected BaseBackupOnlineDataSources getOnlineSourceBackup() {
		return BackupWebiCals.getInstance();
	}

	@Override
	public BaseTestVersionLicensing getTestVersionLicensing() {
		return TestVersionLicensing.getInstance();
	}
	
	@Override
	protected BaseTrialToProSettingsOvertake getTrialToProSettingsOvertake() {
		// A fresh transfer object is made on each call, so no state carries over between calls.
		return new TrialToProSettingsOvertake();
	}
}
