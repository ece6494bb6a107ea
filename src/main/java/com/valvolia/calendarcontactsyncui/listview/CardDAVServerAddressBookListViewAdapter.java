/*
 * Shows CardDAVServerAddressBook items in selectable rows. Each row has an editable name field,
 * the URL as text and a read-only marker. A text listener writes name edits straight back into the
 * item, so the list data holds the user's changes.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valretor.StringUtilsNew;

import java.util.List;

public class CardDAVServerAddressBookListViewAdapter extends SelectableListAdapter<CardDAVServerAddressBook>{

	public CardDAVServerAddressBookListViewAdapter(Context context,	List<CardDAVServerAddressBook> data) {
		super(context, data, true, true);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled row is reused when one is given; a new row is inflated only when none is
		// given.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.carddav_server_addressbook_list_item, null);

		}

		final CardDAVServerAddressBook addressBook = getItem(i);

		if(addressBook != null){
			handleSelector(view,i);
			FancyEditText addressBookName = (FancyEditText) view.findViewById(R.id.etAddressbookName);
			TextView addressBookUrl = (TextView) view.findViewById(R.id.tvAdressbookUrl);
			View readOnlyContainer = view.findViewById(R.id.readOnlyContainer);

			addressBookName.setText(addressBook.getAddressBookName(), true);
			addressBookUrl.setText(addressBook.getAddressBookUrl());
			// The marker is shown only for read-only address books and hidden otherwise, so
			// recycled rows don't keep a stale state.
			readOnlyContainer.setVisibility(addressBook.isReadOnly() ? View.VISIBLE : View.GONE);

			// The text goes through ReturnStringOrNothing, and the setter ignores null or empty
			// values, so clearing the field keeps the previous name.
			addressBookName.addTextChangedListener(new FancyEditText.TextChanged() {
				@Override
				public void currentText(String text) {
					addressBook.setAddressBookName(StringUtilsNew.ReturnStringOrNothing(text));
				}
			});
		}

		return view;
	}

}
