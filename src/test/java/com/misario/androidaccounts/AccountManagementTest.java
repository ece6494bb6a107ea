/*
 * Checks that AccountManagement.CreateDummySyncAccount creates exactly one account of the app's
 * type, that the account is syncable for the calendar authority without automatic sync, and that
 * the package's authenticator intent resolves to AuthenticatorServiceDummy.
 */
package com.misario.androidaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.misario.androidaccounts.dummysyncadapter.AuthenticatorServiceDummy;
import com.misario.appstate.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {

    @Test
    public void dummyAccountIsCreatedOnceSyncableForCalendarsAndHasItsAuthenticator() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // The first call finds no account and creates it; the second finds that account, so a
        // repeated call adds no second one, as the length check below confirms.
        assertFalse(AccountManagement.CreateDummySyncAccount().isSyncAccountWasFoundOnDevice());
        assertTrue(AccountManagement.CreateDummySyncAccount().isSyncAccountWasFoundOnDevice());

        Account[] accounts = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("at.esad.calendarsync");
        assertEquals(1, accounts.length);
        assertEquals("sync.account.dummy.calendarsync", accounts[0].name);
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], "com.android.calendar"));
        // Syncable is 1, but automatic sync stays off for the calendar authority.
        assertFalse(ContentResolver.getSyncAutomatically(accounts[0], "com.android.calendar"));

        List<ResolveInfo> authenticators = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage("com.misario.free"), PackageManager.GET_META_DATA);
        assertEquals(AuthenticatorServiceDummy.class.getName(), authenticators.get(0).serviceInfo.name);
    }
}
