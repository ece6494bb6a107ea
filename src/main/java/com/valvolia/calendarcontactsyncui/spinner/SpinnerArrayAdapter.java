/*
 * Shows a list of items in a spinner. A subclass builds each row through createView, and every row
 * then gets the app-type translation. Dropdown rows get 10 dp of padding on the left and right,
 * while the closed view gets none. getPosition and setSelection find items with EqualsHelper, so
 * an equal item matches even when it is a different instance.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.baseclass.EqualsHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.helper.DimensionHelper;
import com.valvolia.translation.AppDataTypeTranslation;

import java.util.List;

public abstract class SpinnerArrayAdapter<T> extends ArrayAdapter<T>
{
	private final EKnownApps appType;
	private boolean selectionDisabled = false;

	public SpinnerArrayAdapter(Context context, List<T> items, EKnownApps appType)
	{
		super(context, android.R.layout.simple_spinner_dropdown_item, items);
		this.appType = appType;
	}

	/**
	 * This only sets the flag and refreshes the attached views. Row-building code can read the
	 * flag through isSelectionDisabled.
	 */
	public void disableSelection()
	{
		this.selectionDisabled = true;
		this.notifyDataSetChanged();
	}

	/** Gets a dropdown view from the spinner. */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		int marginLeftRight = DimensionHelper.dpToPx(10);
		View v = createView(position, convertView, SpinnerViewType.DropDown);
		v.setPadding(marginLeftRight, 0, marginLeftRight, 0);

		AppDataTypeTranslation.applyTranslation(v, appType);
		return v;
	}

	@Override
	public int getPosition(T data)
	{
		// Scans linearly and returns the first item that EqualsHelper reports equal; -1 is the
		// same value as POS_NOT_FOUND.
		for (int i = 0; i < this.getCount(); i++)
		{
			if (EqualsHelper.equals(data, this.getItem(i)))
				return i;
		}

		return -1;
	}

	/** Gets the spinner view. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = createView(position, convertView, SpinnerViewType.Closed);
		AppDataTypeTranslation.applyTranslation(v, appType);
		return v;
	}

	public boolean isSelectionDisabled()
	{
		return selectionDisabled;
	}

	public void setSelection(Spinner spnr, T data)
	{
		int pos = this.getPosition(data);

		// An item not in the adapter leaves the spinner's current selection unchanged.
		if (pos != POS_NOT_FOUND)
			spnr.setSelection(pos);
	}

	abstract View createView(int pos, View convertView, SpinnerViewType viewType);

	public static final int POS_NOT_FOUND = -1;

	public enum SpinnerViewType
	{
		DropDown,
		Closed;
	}
}
