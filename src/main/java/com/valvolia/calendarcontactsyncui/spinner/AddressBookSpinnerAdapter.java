/*
 * Draws AddressBookDisplay items into a spinner's closed view and its drop-down rows. Both use one
 * layout, and parts of it are hidden depending on the view type passed in. A flag records that the
 * drop-down has been drawn, or that the selection was changed from outside, and callers read it
 * through hasDisplayedSelectionOptions. The base class supplies the items, the context and the
 * selection-disabled state, and decides which SpinnerViewType each createView call receives.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

import java.util.List;

public class AddressBookSpinnerAdapter extends SpinnerArrayAdapter<AddressBookDisplay>
{
    /**
     * Starts false, is only ever set to true here, and is never reset by this class.
     */
    private boolean hasDisplayedSelectionOptions = false;

    public AddressBookSpinnerAdapter(Context pContext, List<AddressBookDisplay> objects)
    {
	super(pContext, objects, EKnownApps.ContactSync);
    }

    /**
     * Lets the owner mark the options as seen when code, not the user opening the drop-down, sets
     * the selection.
     */
    public void calendarSelectionWasChangedExternally()
    {
	hasDisplayedSelectionOptions = true;
    }

    @Override
    View createView(int position, View convertView, SpinnerViewType viewType)
    {
	// Drawing a drop-down row means the option list is open, so the flag is set before anything
	// else, even when the item turns out to be null.
	if (viewType == SpinnerViewType.DropDown)
	    hasDisplayedSelectionOptions = true;

	// The layout is inflated only when no recycled view is passed in. A recycled view is filled
	// again below.
	if (convertView == null)
	{
	    final LayoutInflater vi = LayoutInflater.from(getContext());
	    convertView = vi.inflate(R.layout.single_addressbook_spinner_item, null);
	}
	final AddressBookDisplay addressBook = getItem(position);
	if (addressBook != null)
	{
	    final TextView addressBookName = (TextView) convertView.findViewById(R.id.addressBookName);
	    final TextView addressBookOwner = (TextView) convertView.findViewById(R.id.addressBookOwner);
	    final TextView addressBookType = (TextView) convertView.findViewById(R.id.addressBookType);
	    final TextView contactAndGroupCount = (TextView) convertView.findViewById(R.id.addressBookContactAndGroupCount);
	    final TextView selectHint = (TextView) convertView.findViewById(R.id.selectHint);
	    final View separatorView = convertView.findViewById(R.id.separator);

	    addressBookName.setText(addressBook.getName(this.getContext()));
	    addressBookOwner.setText(addressBook.getAddressbookOwner());
	    contactAndGroupCount.setText(Integer.toString(addressBook.getContactAndGroupCount()));

	    final AddressBookDisplay.KnownDisplayAddressBookTypes bookType = addressBook.getType();

	    // For every kind except NormalAddressBook, the owner row is hidden and the owner is
	    // appended to the type label instead. For example, type label T and owner O give "T (O)";
	    // a null or empty owner leaves just T.
	    if (bookType != AddressBookDisplay.KnownDisplayAddressBookTypes.NormalAddressBook)
	    {
		convertView.findViewById(R.id.addressBookOwnerContainer).setVisibility(View.GONE);
		String additionalData = "";
		if (StringUtilsNew.IsNotNullOrEmpty(addressBook.getAddressbookOwner()))
		    additionalData = " (" + addressBook.getAddressbookOwner() + ")";

		addressBookType.setText(this.getContext().getString(bookType.getADBookTypeTranslationRID()) + additionalData);
		addressBookName.setText(addressBook.getName(this.getContext()));
	    }
	    else
	    {
		addressBookType.setText(this.getContext().getString(bookType.getADBookTypeTranslationRID()));
	    }

	    // The closed view hides the owner and type rows and the separator, leaving the name, the
	    // count and the select hint. Drop-down rows hide the hint and show the separator between
	    // entries.
	    switch (viewType)
	    {
		case Closed:
		    final View addressBookTypeContainer = convertView.findViewById(R.id.addressBookTypeContainer);

		    convertView.findViewById(R.id.addressBookOwnerContainer).setVisibility(View.GONE);
		    addressBookTypeContainer.setVisibility(View.GONE);

		    separatorView.setVisibility(View.GONE);
		    break;
		case DropDown:
		    selectHint.setVisibility(View.GONE);
		    separatorView.setVisibility(View.VISIBLE);
		    break;
		default:
		    break;
	    }

	    // The hint text is set in every view type, even where it is hidden. It depends only on the
	    // base class's selection-disabled state.
	    if (this.isSelectionDisabled() == true)
		selectHint.setText(R.string.ChangingCalendarNotPossible);
	    else
		selectHint.setText(R.string.PressToChangeDeviceCalendar);
	}
	return convertView;
    }

    public boolean hasDisplayedSelectionOptions()
    {
	return this.hasDisplayedSelectionOptions;
    }
}
