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
	
	public static AppBackupAgent getInstance() {
		return new AppBackupAgent();
	}
	
	public AppBackupAgent() {
		super(APP_SETTINGS_GOOGLE, WEBICAL_BACKUP_GOOGLE);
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
		return new TrialToProSettingsOvertake();
	}
}
