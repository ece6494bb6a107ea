/*
 * Reads, writes and, below API level 14, hides the client certificate selector in an activity's
 * layout. Each method returns quietly when the activity is null or the selector view is not in the
 * layout, so screens without the selector can call them.
 */
package com.valvolia.activities.uihelper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.valvolia.calendarcontactsyncui.ClientCertificateSelector;
import com.valvolia.calendarcontactsyncui.R;

public class ClientCertificateHelper {
	/**
	 * hide certificate selector on older devices
	 */
	public static void displayClientCertificateAlias(Activity activity) {
		if (activity == null) {
			return;
		}

		ClientCertificateSelector clientCert = (ClientCertificateSelector) activity
				.findViewById(R.id.ClientCertificate);

		View clientCertificateHelpText = activity.findViewById(R.id.HelpTextClientCertificate);
		// disable certificate selector on old devices
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (clientCert != null) {
				clientCert.setVisibility(View.GONE);
			}
			if (clientCertificateHelpText != null) {
				clientCertificateHelpText.setVisibility(View.GONE);
			}
		}
	}

	public static String getClientCertificateAlias(Activity activity) {
		if (activity == null) {
			return null;
		}

		ClientCertificateSelector certificate = (ClientCertificateSelector) activity
				.findViewById(R.id.ClientCertificate);

		String alias = null;
		// Null comes back both when the view is absent and when it reports no alias, so callers
		// cannot tell these cases apart.
		if (certificate != null && certificate.isCeritifcateAliasAvailable()) {
			alias = certificate.getCurrentCertificateAlias();
		}

		return alias;
	}

	public static void setClientCertificateAlias(Activity activity,
			String alias) {
		if (activity == null) {
			return;
		}

		ClientCertificateSelector certificate = (ClientCertificateSelector) activity
				.findViewById(R.id.ClientCertificate);
		if (certificate != null) {
			certificate.setCurrentCertificateAlias(alias);
		}
	}
}
