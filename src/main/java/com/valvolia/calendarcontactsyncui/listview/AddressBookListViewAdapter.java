/*
 * Binds AddressBookDisplay items to general_addressbook_list_item rows in a SelectableListAdapter.
 * Each row shows the name, owner, contact-and-group count and a translated type label. The owner
 * is shown either in its own row or folded into the type label, depending on the address book
 * type.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valretor.StringUtilsNew;

import java.util.List;

public class AddressBookListViewAdapter extends SelectableListAdapter<AddressBookDisplay> {
	public AddressBookListViewAdapter(Context context, List<AddressBookDisplay> data) {
		super(context, data, true, false);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {		
		// A recycled row is reused when one is given; a new row is inflated without a parent only
		// when none is given.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.general_addressbook_list_item,null);
		}
		
		AddressBookDisplay addressBook = getItem(i);
		
		if(addressBook != null){
			// Passes the row and its position to the base class's handleSelector before the fields
			// are filled in.
			handleSelector(view, i);
			
			TextView addressBookName = (TextView) view.findViewById(R.id.addressbookName);
			TextView addressBookOwner = (TextView) view.findViewById(R.id.addressbookOwner);
			TextView addressBookType = (TextView) view.findViewById(R.id.addressBookType);
			TextView addressbookContactGroupCount = (TextView) view.findViewById(R.id.addressBookContactAndGroupCount);
            
			addressBookName.setText(addressBook.getName(getContext()));
			addressBookOwner.setText(addressBook.getAddressbookOwner());
			// Integer.toString is needed because setText(int) would treat the count as a string
			// resource id.
			addressbookContactGroupCount.setText(Integer.toString(addressBook.getContactAndGroupCount()));
			
			AddressBookDisplay.KnownDisplayAddressBookTypes type = addressBook.getType();
			View owner = view.findViewById(R.id.addressBookOwnerContainer);
			
			// For any type other than NormalAddressBook, the owner row is hidden and the owner is
			// appended to the type label. For example, owner "team" gives the label followed by "
			// (team)". A null or empty owner appends nothing.
			if(type != AddressBookDisplay.KnownDisplayAddressBookTypes.NormalAddressBook){
                owner.setVisibility(View.GONE);

                String OwnerBracket = "";
                if(StringUtilsNew.IsNotNullOrEmpty(addressBook.getAddressbookOwner()))
                    OwnerBracket = " (" + addressBook.getAddressbookOwner() + ")";

                addressBookType.setText(getContext().getString(type.getADBookTypeTranslationRID()) + OwnerBracket);
                addressBookName.setText(addressBook.getName(getContext()));
            }else {
                // Visibility is set in both branches because a recycled row may carry the other
                // state.
                owner.setVisibility(View.VISIBLE);
                addressBookType.setText(getContext().getString(type.getADBookTypeTranslationRID()));
            }
		}
		
		return view;
	}
}
