/*
 * Shows a selectable list made of an "unknown vendor" entry followed by the known CalDAV vendors.
 * When the user continues, it opens either the vendor-details screen or the CalDAV configuration
 * screen, depending on the chosen vendor. Each vendor object travels as the tag of its display
 * entity and is read back when the continue button is clicked.
 */
package com.misario.activities.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.misario.activities.newui.support.KnownServerOrServiceVendor_CalDAV;
import com.misario.activities.support.ActivityBaseList;
import com.misario.activities.support.CalDAVConfigSupport;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorsListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuidedCalDAVVendorList extends ActivityBaseList {


    public void continueWithConfiguration(View view) {
        // Only the first selected entry counts. When nothing is selected, the user gets a long
        // toast and stays on this screen.
        KnownVendorDisplayEntity selectedItem = ListHelper.FirstOrNull(((KnownVendorsListViewAdapter) getListAdapter()).getSelectedItems());
        if (selectedItem != null) {
            // The tag is cast back to the vendor type that populateKnownVendorList stored through
            // vendor.to().
            KnownServerOrServiceVendor_CalDAV knownServerOrServiceVendor = (KnownServerOrServiceVendor_CalDAV) selectedItem.getTag();

            // An entry without a vendor tag opens the configuration screen with no details, so the
            // fields start empty and no hint is shown.
            if (knownServerOrServiceVendor != null) {
                // Vendors that still need input from the user go through the additional-details
                // screen. The others pass their fixed details straight to the configuration
                // screen.
                if (knownServerOrServiceVendor.hasSomethingToQuery()) {
                    // According to user input
                    startActivity(ActivityGuidedCalDAVVendorAdditonalDetails.createIntent(this, knownServerOrServiceVendor, ActivityGuidedCalDAVVendorAdditonalDetails.class));
                } else {
                    // According to hard coded
                    startActivity(ActivityGuidedCalDAVConfiguration.CreateIntent(knownServerOrServiceVendor.toQueryDetails()));
                }
            } else {
                // No entity
                startActivity(new Intent(this, ActivityGuidedCalDAVConfiguration.class));
            }
        } else {
            Toast.makeText(this, getString(R.string.NoVendorSelectedCalDAV), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webical_guided_caldav_vendor_list);
        populateKnownVendorList();
    }

    private void populateKnownVendorList() {

        List<KnownServerOrServiceVendor_CalDAV> knownServerOrServiceVendors = new CalDAVConfigSupport().GetKnownServerOrServiceVendors();
        List<KnownVendorDisplayEntity> arrayListKnownVendor = new ArrayList<>();
        // The unknown-vendor entry is always added first, at position 0, ahead of the vendors from
        // CalDAVConfigSupport.
        arrayListKnownVendor.add(new KnownVendorDisplayEntity(DisplayHelper.HELPER.GetStringForId(R.string.CalDAVGauidedConfigKnownVendorUnknown)));
        for (KnownServerOrServiceVendor_CalDAV vendor : knownServerOrServiceVendors) {
            arrayListKnownVendor.add(vendor.to());
        }

        KnownVendorsListViewAdapter adapter = new KnownVendorsListViewAdapter(this, arrayListKnownVendor);
        setListAdapter(adapter);
    }

}
