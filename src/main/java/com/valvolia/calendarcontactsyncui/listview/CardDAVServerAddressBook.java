/*
 * A model of an address book on a CardDAV server, holding its name, URL and read-only flag. The
 * URL is exposed through getURL for IOnlineDataCollection. Only the name can change, and
 * setAddressBookName keeps the old name when given null or empty input.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.activities.support.IOnlineDataCollection;
import com.valretor.StringUtilsNew;

public class CardDAVServerAddressBook implements IOnlineDataCollection {
	private String addressBookName;
	private String addressBookUrl;
	private boolean isReadOnly;

	public CardDAVServerAddressBook(String addressBookName,	String addressBookUrl, boolean readOnly){
		super();

		this.addressBookName = addressBookName;
		this.addressBookUrl = addressBookUrl;
		this.isReadOnly = readOnly;
	}

	public String getAddressBookName(){
		return addressBookName;
	}

	public String getAddressBookUrl(){
		return addressBookUrl;
	}

	@Override
	public String getURL() {
		return getAddressBookUrl();
	}

	public boolean isReadOnly(){
		return isReadOnly;
	}

	public void setAddressBookName(String addressBookName){
		if(StringUtilsNew.IsNotNullOrEmpty(addressBookName))
			this.addressBookName = addressBookName;
	}
}
