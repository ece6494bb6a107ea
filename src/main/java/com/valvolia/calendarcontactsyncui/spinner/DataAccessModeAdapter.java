/*
 * Shows ESyncMode values in a spinner as a long name with a description, mapping each mode to its
 * two string resources in createView. Closed view and drop-down rows share one layout, and the
 * select hint shows only outside the drop-down. Like the other adapters, it records that the
 * drop-down has been drawn so callers can tell the user has seen the options.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.List;

public class DataAccessModeAdapter extends SpinnerArrayAdapter<ESyncMode>
{
    private boolean hasDisplayedSelectionOptions = false;

    public DataAccessModeAdapter(Context pContext, List<ESyncMode> objects, EKnownApps scope)
    {
	super(pContext, objects, scope);
    }

    @Override
    public View createView(int position, View convertView, SpinnerViewType viewType)
    {
	if (viewType == SpinnerViewType.DropDown)
	    hasDisplayedSelectionOptions = true;

	if (convertView == null)
	{
	    final LayoutInflater vi = LayoutInflater.from(getContext());
	    convertView = vi.inflate(R.layout.single_data_access_mode_spinner_item, null);
	}
	final ESyncMode accessMode = this.getItem(position);
	if (accessMode != null)
	{
	    // Names come from ESyncMode itself and descriptions from this app's resources. For
	    // example, HTTP takes its long name from ESyncMode.HTTP and its description from the
	    // WebDAV/web calendar/website string.
	    int nameRID = -1, descriptionRID = -1;
	    switch (accessMode)
	    {
		case CalDAV:
		    nameRID = ESyncMode.CalDAV.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeCalDAVDesc;
		    break;

		case CardDAV:
		    nameRID = ESyncMode.CardDAV.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeCardDAVDesc;
		    break;

		case HTTP:
		    nameRID = ESyncMode.HTTP.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeWebDAV_WebCalendar_WebsiteDesc;
		    break;
		case Transfair:
		    nameRID = ESyncMode.Transfair.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeWebDAV_Transfair;
		    break;
		case FTP:
		    nameRID = ESyncMode.FTP.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeFTPDesc;
		    break;
		case Cloud:
		    nameRID = ESyncMode.Cloud.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeCloud_StorageDesc;
		    break;
		case File:
		    nameRID = ESyncMode.File.getTranslationStringID_Long();
		    descriptionRID = R.string.AccessModeLocal_calendar_fileDesc;
		    break;
		default:
		    break;
	    }

	    final TextView tvAccessModeName = (TextView) convertView.findViewById(R.id.accessMode);
	    final TextView tvAccessModeDesc = (TextView) convertView.findViewById(R.id.accessModeDescription);
	    // setText with an int resolves that int as a string resource id through the view's
	    // resources.
	    tvAccessModeName.setText(nameRID);
	    tvAccessModeDesc.setText(descriptionRID);

	    final View selectHint = convertView.findViewById(R.id.selectHint);
	    // The hint is hidden in drop-down rows and shown in the closed view.
	    selectHint.setVisibility(viewType == SpinnerViewType.DropDown ? View.GONE : View.VISIBLE);

	}
	return convertView;
    }

    /**
     * Unlike the address book and calendar adapters, there is no method here to set the flag from
     * outside; only createView sets it.
     */
    public boolean hasDisplayedSelectionOptions()
    {
	return this.hasDisplayedSelectionOptions;
    }

}
