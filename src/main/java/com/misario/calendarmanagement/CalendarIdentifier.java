/*
 * Identifies a device calendar by its Android calendar database id and the account type and name
 * that own it. toIdentifierStorageString turns that identity into a three-value MultiStringStore
 * string, and tryFromIdentifierStorageString reads it back by the same positions. Equality and
 * hashing rest on the id, and account fields are compared only when both sides have them. The id
 * also builds the calendar's content URI.
 */
package com.misario.calendarmanagement;

import android.net.Uri;

import com.base.Optional;
import com.misario.androidaccounts.AccountManagement;
import com.lantelin.ListHelper;
import com.ixroria.DoNotObfuscate;
import com.valretor.MultiStringStore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CalendarIdentifier implements Serializable, DoNotObfuscate {
    private static final long serialVersionUID = -6066587843787436134L;
    private final long _calendarId;
    private final String ownerAppAccountType;
    private final String ownerAppAccountName;

    public CalendarIdentifier(long calendarId, String ownerAppAccountType, String ownerAppAccountName) {
        this._calendarId = calendarId;
        this.ownerAppAccountName = ownerAppAccountName;
        this.ownerAppAccountType = ownerAppAccountType;
    }

    public static CalendarIdentifier of(long calendarId, String ownerAppAccountType, String ownerAppAccountName) {
        return new CalendarIdentifier(calendarId, ownerAppAccountType, ownerAppAccountName);
    }

    /**
     * Returns empty unless the string parses to exactly three values. The first value goes through
     * Long.parseLong, so ["42", type, name] gives CalendarIdentifier(42, type, name).
     */
    public static Optional<CalendarIdentifier> tryFromIdentifierStorageString(final String identifierString) {
        final List<String> stringValues = MultiStringStore.TryParseDataString(identifierString);
        if (ListHelper.HasValues(stringValues)) {
            if (stringValues.size() == 3) {
                return Optional.of(CalendarIdentifier.of(Long.parseLong(stringValues.get(0)), stringValues.get(1), stringValues.get(2)));
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "CalendarIdentifier{" +
                "_calendarId=" + _calendarId +
                ", ownerAppAccountType='" + ownerAppAccountType + '\'' +
                ", ownerAppAccountName='" + ownerAppAccountName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof CalendarIdentifier))
            return false;

        CalendarIdentifier otherObj = (CalendarIdentifier) other;
        if (this._calendarId != otherObj._calendarId)
            return false;

        // A null account name or type on either side acts as a wildcard: id 5 with name null
        // equals id 5 with name "a", while "a" against "b" does not.
        if (this.ownerAppAccountName != null && otherObj.ownerAppAccountName != null) {
            if (!this.ownerAppAccountName.equals(otherObj.ownerAppAccountName))
                return false;
        }
        if (this.ownerAppAccountType != null && otherObj.ownerAppAccountType != null) {
            if (!this.ownerAppAccountType.equals(otherObj.ownerAppAccountType))
                return false;
        }

        return true;
    }

    public Uri getAndroidCalendarDBUri() {
        // Appends the id as a path segment to the base calendars URI, so id 42 yields that base
        // URI followed by /42.
        return Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Calendars).toString() + "/" + this.getAndroidDBId());
    }

    /**
     * @return The calendar id assigned to the calendar in the android calendar database
     */
    public long getAndroidDBId() {
        return _calendarId;
    }

    /**
     * @return Return the app account name that owns us. May be null
     */
    public String getOwnerAppAccountName() {
        return ownerAppAccountName;
    }

    /**
     * @return Return the app account type that owns us. May be null
     */
    public String getOwnerAppAccountType() {
        return ownerAppAccountType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int. Only the id is hashed, so identifiers that equals
        // matches through null account fields still share a hash code.
        result = prime * result + (int) (_calendarId ^ (_calendarId >>> 32));
        return result;
    }

    /**
     * @return True if this calendar is owned by the app's own sync account type
     */
    public boolean isAppOwnCalendarAccount() {
        String syncAccountType = AccountManagement.getSyncAccountType();
        // Calls equals on the sync account type, so a null owner type yields false.
        if (syncAccountType.equals(getOwnerAppAccountType())) {
            return true;
        } else {
            return false;
        }
    }

    public String toIdentifierStorageString() {
        // The order id, type, name must match the indices read in tryFromIdentifierStorageString.
        return MultiStringStore.CreateDataString(Arrays.asList(String.valueOf(_calendarId), ownerAppAccountType, ownerAppAccountName));
    }
}
