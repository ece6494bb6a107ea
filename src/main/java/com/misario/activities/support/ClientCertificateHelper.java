package com.misario.activities.support;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.ClientCertificateSelector;

/**
 * Helper class to support the handling of the client certificate alias in the config screen.
 */
public class ClientCertificateHelper {
    /**
     * Displays the client certificate alias in the config screen.
     * @param activity The activity to embed the client certificate alias.
     */
    public static void displayClientCertificateAlias(Activity activity) {
        if (activity != null) {
            ClientCertificateSelector clientCert = (ClientCertificateSelector) activity.findViewById(R.id.ClientCertificate);
            TextView clientCertLabel = (TextView) activity.findViewById(R.id.ClientCertificateLabel);

            if (clientCert != null && clientCertLabel != null && Build.VERSION.SDK_INT < 14) {
                clientCert.setVisibility(View.GONE);
                clientCertLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the client certificate for the activity.
     * @param activity The given activity
     * @param clientCeritifcateAlias The alias of the client certificate (which has to be selected for the user.
     */
    public static void setClientCertificateAlias(Activity activity, String clientCeritifcateAlias) {
        if (activity != null) {
            ClientCertificateSelector clientCert = (ClientCertificateSelector) activity.findViewById(R.id.ClientCertificate);
            if (clientCert != null) {
                clientCert.setCurrentCertificateAlias(clientCeritifcateAlias);
            }
        }
    }

    /**
     * Gets the client certificate alias of the selected certificate.
     * @param activity The activity which provides the client certificate alias.
     * @return The client certificate alias or null if there is no certificate selected or no certificate available on system.
     */
    public static String getClientCertificateAlias(Activity activity) {
        String clientCertAlias = null;
        if (activity != null) {
            ClientCertificateSelector clientCert = (ClientCertificateSelector) activity.findViewById(R.id.ClientCertificate);
            if (clientCert != null) {
                //If there is an entry then use it.
                if (clientCert.isCeritifcateAliasAvailable()) {
                    clientCertAlias = clientCert.getCurrentCertificateAlias();
                }
            }
        }

        return clientCertAlias;
    }
}
