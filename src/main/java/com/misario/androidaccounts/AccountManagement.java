/*
 * Registers one local account for this app's sync account type and builds content URIs that name a
 * calling account. CreateDummySyncAccount asks AccountManager for accounts of that type and adds
 * the fixed name/type account only when none exist. It then marks the account syncable for the
 * calendar base path with automatic sync off, and reports the name and whether an account already
 * existed. The PrepareUri methods append the caller_is_syncadapter flag plus account_name and
 * account_type query parameters, taken either from the fixed account or from the account that owns
 * a CalendarIdentifier.
 */
package com.misario.androidaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.galsaRo.MyLogger;
import com.valvolia.backup.SyncAccountBackupState;

public class AccountManagement {

	private static final String _syncAccountName = "sync.account.dummy.calendarsync";
	private static final String _syncAccountType = "at.esad.calendarsync";
	private static final String queryAccountNameVarName = "account_name";
	private static final String queryAccountTypeVarName = "account_type";

	public static SyncAccountBackupState CreateDummySyncAccount() {
		boolean syncAlreadyExists = false;
		try {
			AccountManager mAccountManager = AccountManager.get(AppState.getInstance().getApplicationContext());

			// Only the type is checked, so any existing account of this type counts as the dummy
			// account, whatever its name.
			Account[] accounts = mAccountManager.getAccountsByType(getSyncAccountType());
			if (accounts.length != 0) {
				//the dummy account already exists!
				syncAlreadyExists = true;
			} else {
				Account newAccount = new Account(getSyncAccountName(), getSyncAccountType());
				// addAccountExplicitly returns false when the account could not be added;
				// syncAlreadyExists then stays false, the same result as a fresh creation.
				if (mAccountManager.addAccountExplicitly(newAccount, "Password", new Bundle())) {
					ContentResolver.setIsSyncable(newAccount, CalendarAccessBase.GetBaseCalendarPath(), 1);
					ContentResolver.setSyncAutomatically(newAccount, CalendarAccessBase.GetBaseCalendarPath(), false);

					MyLogger.Info("Dummy account was sucessfully created!");
				} else {
					MyLogger.Warn("Dummy account could not be created (general error, exists already, ...");
				}
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error creating dummy sync account");
		}

		// Also reached after a caught exception, so callers always get a state object; the flag is
		// true only when an account of the type was found.
		return new SyncAccountBackupState(getSyncAccountName(), syncAlreadyExists);
	}

	public static String getQueryaccountNamevarname() {
		return queryAccountNameVarName;
	}

	public static String getQueryaccountTypevarname() {
		return queryAccountTypeVarName;
	}

	public static String getSyncAccountName() {
		return _syncAccountName;
	}

	public static String getSyncAccountType() {
		return _syncAccountType;
	}

	public static Uri PrepareUriForSyncAdapter(Uri url) {
		return url.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
				.appendQueryParameter(getQueryaccountNamevarname(), getSyncAccountName())
				.appendQueryParameter(getQueryaccountTypevarname(), getSyncAccountType())
				.build();
	}

	public static Uri PrepareUriForSyncAdapter(Uri url, CalendarIdentifier calID) {
		// A null identifier falls back to the fixed account name and type.
		if (calID == null)
			return PrepareUriForSyncAdapter(url);

		return url.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
				.appendQueryParameter(getQueryaccountNamevarname(), calID.getOwnerAppAccountName())
				.appendQueryParameter(getQueryaccountTypevarname(), calID.getOwnerAppAccountType())
				.build();
	}

	public static Uri PrepareUriForUser(Uri url, CalendarIdentifier calID) {
		return url.buildUpon().appendQueryParameter("caller_is_syncadapter", "false")
				.appendQueryParameter(getQueryaccountNamevarname(), calID.getOwnerAppAccountName())
				.appendQueryParameter(getQueryaccountTypevarname(), calID.getOwnerAppAccountType())
				.build();
	}
}
