/*
 * Account authenticator service. It creates its binder once in onCreate and returns it on every
 * bind. The authenticator manages no credentials: adding an account opens
 * DummyAuthenticatorActivity, the feature check answers false, and the other calls return null.
 */
package com.misario.androidaccounts.dummysyncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Bound service of the authenticator for the app's account type at.esad.calendarsync, which
 * AccountManager.addAccountExplicitly needs. The account has no credentials to check.
 */
public class AuthenticatorServiceDummy extends Service {
	private DummyAuthenticator authenticator;

	@Override
	public void onCreate() {
		// Created in onCreate so that onBind, which the system calls afterwards, has an
		// authenticator to return.
		authenticator = new DummyAuthenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}

	public static class DummyAuthenticator extends AbstractAccountAuthenticator {
		private final Context context;

		public DummyAuthenticator(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
			Bundle result = new Bundle();
			// AccountManager launches this intent, and the response extra lets the activity report
			// its result back.
			result.putParcelable(AccountManager.KEY_INTENT, new Intent(context, DummyAuthenticatorActivity.class)
					.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response));
			return result;
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			return null;
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
			return null;
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
			return null;
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			return null;
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
			return null;
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
			Bundle result = new Bundle();
			// No feature is supported, so every feature query answers false.
			result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
			return result;
		}
	}
}
