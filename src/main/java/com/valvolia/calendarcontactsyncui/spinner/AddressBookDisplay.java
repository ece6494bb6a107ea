/*
 * Holds one address book's name, owner, entry count and kind so a spinner can show it, and works
 * out the name the user sees. The nested enum pairs each kind with a string resource for its type
 * label and, for some kinds, a fixed name resource. getName returns that fixed name in place of
 * the stored one whenever a Context is given. All fields are final and set only in the
 * constructor.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;

import com.valvolia.activities.support.IDeviceDataStorage;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.Tag;

public class AddressBookDisplay<TagType> extends Tag<TagType> implements IDeviceDataStorage
{
    /**
     * Each constant carries a type-label resource. Constants built with two arguments also carry a
     * name resource that replaces the stored address book name in getName. NormalAddressBook and
     * AppOwnedAddressbook are built with one argument and keep -1.
     */
    public enum KnownDisplayAddressBookTypes {
	WhatsAppAddressBook(R.string.AddressBookSpinnerTypeWhatsApp, R.string.WhatsAppAdressbookName), SignalAddressBook(R.string.AddressBookSpinnerTypeSignal, R.string.SignalAdressbookName),
	TelegramAddressBook(R.string.AddressBookSpinnerTypeTelegram, R.string.TelegramAdressbookName), NormalAddressBook(R.string.AddressBookSpinnerTypeNormal), SimAddressbook(R.string.AddressBookSpinnerTypeSim, R.string.SimAdressbookName),
	LocalAddressbook(R.string.AddressBookSpinnerTypeLocal, R.string.LocalAdressbookName), AppOwnedAddressbook(R.string.AddressBookSpinnerTypeContactSync);

	KnownDisplayAddressBookTypes(int typeTranslationRID)
	{
	    this.typeTranslationRID = typeTranslationRID;
	}

	KnownDisplayAddressBookTypes(int typeTranslationRID, int nameTranslationRID)
	{
	    this(typeTranslationRID);
	    this.nameTranslationRID = nameTranslationRID;
	}

	private final int	typeTranslationRID;
	/**
	 * -1 means "no fixed name", and getName tests for exactly this value, so it must never match a
	 * real resource id.
	 */
	private int		nameTranslationRID	= -1;

	/**
	 * @return the aDBookTypeTranslationRID
	 */
	public int getADBookTypeTranslationRID()
	{
	    return typeTranslationRID;
	}

	/**
	 * @return the customADBookNameRID
	 */
	public int getCustomADBookNameRID()
	{
	    return nameTranslationRID;
	}
    }

    /**
     * With a null context no resource can be resolved, so the stored name is returned as is.
     * Otherwise a kind with a fixed name resource, such as WhatsAppAddressBook, yields that
     * translated string whatever name was stored.
     */
    @Override
    public String getName(final Context context)
    {
	String addressbookName = getAddressbookName();
	if (context != null)
	    if (this.getType().getCustomADBookNameRID() != -1)
		addressbookName = context.getString(this.getType().getCustomADBookNameRID());
	return addressbookName;
    }

    private final String				addressbookName;
    private final int					contactAndGroupCount;
    private final String				addressbookOwner;

    private final AddressBookDisplay.KnownDisplayAddressBookTypes	type;

    public AddressBookDisplay(KnownDisplayAddressBookTypes type, String addressbookName, String addressbookOwner, int contactAndGroupCount)
    {
	this.type = type;
	this.addressbookName = addressbookName;
	this.addressbookOwner = addressbookOwner;
	this.contactAndGroupCount = contactAndGroupCount;
    }

    public String getAddressbookName()
    {
	return addressbookName;
    }

    public String getAddressbookOwner()
    {
	return addressbookOwner;
    }

    public int getContactAndGroupCount()
    {
	return contactAndGroupCount;
    }

    public KnownDisplayAddressBookTypes getType()
    {
	return type;
    }
}
