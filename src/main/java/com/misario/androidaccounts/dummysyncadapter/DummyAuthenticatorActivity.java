/*
 * Authenticator activity whose only work is inflating its layout; delivering the account result
 * stays with the AccountAuthenticatorActivity base class.
 */
package com.misario.androidaccounts.dummysyncadapter;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

import com.misario.library.R;

public class DummyAuthenticatorActivity extends AccountAuthenticatorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummyauthenticatoractivity);
    }
}
