/*
 * An abstract adapter in which each row is inflated fresh from a selectable entry layout.
 * Subclasses implement visualize, which receives the content container and the entry, and add
 * lines through addKeyValue. Each line is a key label, read from a string resource, beside or
 * above its value. The selection indicator is applied by the base class after the content is
 * built.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

import java.util.List;

public abstract class KeyValueListAdapter<T> extends SelectableListAdapter<T>
{
	public KeyValueListAdapter(Context context, List<T> objects)
	{
		// Passes true for both base-class flags, while DataSystemEntityListAdapter passes false
		// for the last one.
		super(context, objects, true, true);
	}

	protected void addKeyValue(ViewGroup mainLayout, int keyID, String value)
	{
		// Null or empty values add no line at all, so absent data leaves no bare key label.
		if(!StringUtilsNew.IsNullOrEmpty(value))
		{
			View newLayout = getNewEntry();
			mainLayout.addView(newLayout);		
			String key = getContext().getString(keyID);
			
			LinearLayout keyValueLayoutWrap = (LinearLayout) newLayout.findViewById(R.id.keyValueLinearLayoutWrap);
			
			//long key and value are shown below each other
			if(key.length() > 10 && value.length() > 15)			
				keyValueLayoutWrap.setOrientation(LinearLayout.VERTICAL);			
			else			
				keyValueLayoutWrap.setOrientation(LinearLayout.HORIZONTAL);			
			
			setKey(newLayout, key);
			setValue(newLayout, value);	
		}		
	}	
	
	private View getMainLayout()
	{
		return LayoutInflater.from(getContext()).inflate(R.layout.general_selectable_list_entry, null);
	}
	
	private View getNewEntry()
	{		
		return LayoutInflater.from(getContext()).inflate(R.layout.single_key_value_layout, null);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored and a new row is built on every call, because visualize adds
		// child lines and a reused row would keep the previous entry's lines.
		View mainLayout = getMainLayout();
		
		//add useful information
		ViewGroup container = (ViewGroup) mainLayout.findViewById(R.id.mainContentNextToSelectionIndicator);
		T entry = getItem(position);
		visualize(container, entry);
		handleSelector(mainLayout, position);
		
		return mainLayout;
	}
	
	private void setKey(View layout, String key)
	{
		// An empty key hides the whole key section, but the text is still set.
		if(StringUtilsNew.IsNullOrEmpty(key))
			layout.findViewById(R.id.keySection).setVisibility(View.GONE);
		
		TextView view = (TextView) layout.findViewById(R.id.key);
		if(view != null)
			view.setText(key);
	}	
	
	private void setValue(View layout, String value)
	{		
		TextView view = (TextView) layout.findViewById(R.id.value);
		if(view != null)
			view.setText(value);
	}

	protected abstract void visualize(ViewGroup container, T entry);
}
