/*
 * A spinner adapter for DisplayEnum values that shows only the translated label, using one layout
 * for both the closed view and the drop-down rows. The select hint is hidden in drop-down rows and
 * shown otherwise. Unlike the address book and calendar adapters, it keeps no record of whether
 * the options were shown.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;

import java.util.List;

/** <SpinnerSubType> Display SubType with Display Text */
public class SimpleEnumSpinnerAdapter<T extends DisplayEnum> extends SpinnerArrayAdapter<T>
{
    public SimpleEnumSpinnerAdapter(Context pContext, List<T> objects, EKnownApps scope)
    {
	super(pContext, objects, scope);
    }

    @Override
    View createView(int position, View convertView, SpinnerViewType viewType)
    {
	if (convertView == null)
	{
	    final LayoutInflater vi = LayoutInflater.from(getContext());
	    convertView = vi.inflate(R.layout.single_enum_spinner_item, null);
	}
	final DisplayEnum e = this.getItem(position);
	if (e != null)
	{
	    // The label is resolved through the context each time a row is drawn, so it follows the
	    // context's current resources.
	    final String displayName = this.getContext().getString(e.getDisplayStringRID());

	    final TextView displatText = (TextView) convertView.findViewById(R.id.displayText);
	    displatText.setText(displayName);

	    convertView.findViewById(R.id.selectHint).setVisibility(viewType == SpinnerViewType.DropDown ? View.GONE : View.VISIBLE);
	}
	return convertView;
    }
}
