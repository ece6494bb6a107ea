/*
 * Lets the user pick a known server vendor, or an unknown one, as the first step of a guided
 * setup, and starts the next activity for that choice. onCreate fills the list from
 * getSortedKnownServices, sorted by name with an unknown-vendor entry on top.
 * continueWithConfiguration reads the selected entry and, from the vendor stored in its tag,
 * chooses between the additional details activity, the configuration activity with prefilled
 * details, or the bare configuration activity. Subclasses supply the vendor list, both target
 * activity classes and the factory for query details.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lantelin.ListHelper;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.AKnownServerOrServiceVendor;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorsListViewAdapter;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * V is the vendor class stored as tag in each list entry; T and K are its provider enum and
 * provider type.
 */
public abstract class BaseActivityVendorList<T extends Enum<T>, K extends IKnownProvider<T>, V extends AKnownServerOrServiceVendor<T, K>>
		extends BaseActivityBaseList
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_guided_caldav_vendor_list);

		populateKnownVendorList();
	}

	/**
	 * populates the list of known vendors from a vendor list
	 */
	private void populateKnownVendorList()
	{
		// handle sorting
		final List<V> knownServices = getSortedKnownServices();
		// Sorts the subclass's list in place, so the list returned by getSortedKnownServices is
		// itself reordered; names compare case-insensitively, e.g. "alpha" before "Beta", with
		// each name passed through ReturnStringOrNothing before lowercasing.
		Collections.sort(knownServices, new Comparator<V>()
		{
			@Override
			public int compare(final V o1, final V o2)
			{
				String a = StringUtilsNew.ReturnStringOrNothing(o1.getVendorName()).toLowerCase();
				String b = StringUtilsNew.ReturnStringOrNothing(o2.getVendorName()).toLowerCase();
				return a.compareTo(b);
			}
		});

		final List<KnownVendorDisplayEntity> knownVendorDisplayEntityList = new ArrayList<>();
		// The unknown entry is added before the vendors and setTag is never called on it, so it
		// stays first regardless of sorting.
		final KnownVendorDisplayEntity unknownVendor = new KnownVendorDisplayEntity(getString(R.string.CalDAVGauidedConfigKnownVendorUnknown));

		knownVendorDisplayEntityList.add(unknownVendor);

		for (V knownServer : knownServices)
		{
			// to() wraps each vendor in a display entity whose tag is the vendor itself, which
			// continueWithConfiguration reads back.
			knownVendorDisplayEntityList.add(knownServer.to());
		}

		final KnownVendorsListViewAdapter adapter = new KnownVendorsListViewAdapter(this, knownVendorDisplayEntityList);
		setListAdapter(adapter);
	}

	protected abstract <A extends BaseActivityGuidedDAVComplexConfigConfiguration> Class<A> getGuidedConfigActivityClass();

	protected abstract <A extends BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails> Class<A> queryAdditonalVendorDetailsActivityClass();

	public void continueWithConfiguration(final View view)
	{
		final KnownVendorsListViewAdapter adapter = (KnownVendorsListViewAdapter) getListAdapter();

		// Only the first selected entry is used.
		final KnownVendorDisplayEntity vendorDisplayEntity = ListHelper.FirstOrNull(adapter.getSelectedItems());
		if (vendorDisplayEntity == null)
		{
			// not sure this is possible... there should always be at least one entity selected
			Toast.makeText(this, getString(R.string.NoVendorSelectedCalDAV), Toast.LENGTH_LONG).show();
			return;
		}

		// the vendor selected here also has a tag which can be used to get the complete object
		final V serverVendor = (V) vendorDisplayEntity.getTag();

		final Intent activityIntent;

		if (serverVendor != null)
		{
			// True when the vendor's base URL contains placeholders the user must fill in, as
			// found by ExtractKnownUrlTypes.
			if (serverVendor.hasSomethingToQuery())
			{
				// we have parametrized details
				activityIntent = BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails.createIntent(this, serverVendor, queryAdditonalVendorDetailsActivityClass());
			}
			else
			{
				// no details but we still have a known vendor
				final AUserQueriedDetails<T, K> queryInformation = to(serverVendor.getBaseUrl(), serverVendor.getServerType(), serverVendor.getHintText());
				// The subclass's to builds the details from base URL, server type and hint text;
				// no username is passed.
				activityIntent = BaseActivityGuidedDAVComplexConfigConfiguration.CreateIntent(this, queryInformation, getGuidedConfigActivityClass());
			}
		}
		else
		{
			// unknown vendor selected
			activityIntent = new Intent(this, getGuidedConfigActivityClass());
		}

		// Starts the next step without finishing this activity, so going back returns to the
		// vendor list.
		startActivity(activityIntent);
	}

	protected abstract List<V> getSortedKnownServices();

	protected abstract AUserQueriedDetails<T, K> to(String baseUrl, K providerType, String hintText);
}
