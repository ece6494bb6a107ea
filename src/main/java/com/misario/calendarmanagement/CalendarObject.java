package com.misario.calendarmanagement;

import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;
import com.ixroria.DoNotObfuscate;
import com.valretor.StringUtilsNew;

import java.io.Serializable;

/**
 * @class CalendarObject
 * @brief This class describes a device calendar which is used as target object for sync.
 */
public class CalendarObject extends CalendarIdentifier implements Serializable, DoNotObfuscate {

    private static final long serialVersionUID = -7166725767950836412L;
    private String _calendarName;
    private String calendarOwnerMailAddress;
    private int calendarAppointmentCount = 0;
    private int calendarColor;
    private boolean isVisible = false;

    private boolean forceHashComparisonMode;

    /**
     * @details Create a new calendar object
     * @param calanderName      The name which the calendar should have
     * @param accountName       The account for which the calendar was registered
     * @param ownerAppAccountType The accountType is required for easier identification of multiple accounts for the calendar
     * @param ownerAppAccountName The app account name that owns the calendar
     * @param calendarId        The id of the calendar in the database
     */
    public CalendarObject(String calanderName, String accountName, String ownerAppAccountType, String ownerAppAccountName, long calendarId) {
        super(calendarId, ownerAppAccountType, ownerAppAccountName);
        this._calendarName = calanderName;
        this.setCalendarOwnerMailAddress(accountName);
    }

    /**
     * Do a deep comparison of two calendar objects (compare all properties)
     *
     * @param comparisonObject           The calendar object used for comparison
     * @return True if the objects are really the same calendar config, else false
     */
    public boolean deepEquals(CalendarObject comparisonObject) {
        if (comparisonObject == null)
            return false;

        if (comparisonObject.getAndroidDBId() != this.getAndroidDBId())
            return false;

        // objects are definitely not null here
        if (!StringUtilsNew.EqualsIgnoreNull(comparisonObject.getOwnerAppAccountName(), this.getOwnerAppAccountName()))
            return false;
        if (!StringUtilsNew.EqualsIgnoreNull(comparisonObject.getOwnerAppAccountType(), this.getOwnerAppAccountType()))
            return false;
        if (!StringUtilsNew.EqualsIgnoreNull(comparisonObject.getName(), this.getName()))
            return false;

        return true;
    }

    /**
     * @param comparisonObject           Compare with which calendar object
     * @return True if the two objects are the same calendar, else false.
     * @brief Compare this object with another object for equality. We use the database id of the android calendar database for that.
     */
    @Override
    public boolean equals(Object comparisonObject) {
        if (comparisonObject == null)
            return false;
        if (!(comparisonObject instanceof CalendarObject))
            return false;
        CalendarObject otherObj = (CalendarObject) comparisonObject;
        return otherObj.getAndroidDBId() == this.getAndroidDBId();
    }

    /**
     * Forces the hash comparison mode for update detection, regardless of the owning account.
     */
    public void forceHashComparisonMode() {
        forceHashComparisonMode = true;

    }

    /**
     * @return The count of calendar entries in the calendar
     */
    public int getCalendarAppointmentCount() {
        return calendarAppointmentCount;
    }

    /**
     * @return The color of the calendar
     */
    public int getCalendarColor() {
        return this.calendarColor;
    }

    /**
     * @return The mail address of the account that is connected with this calendar
     */
    public String getCalendarOwnerMailAddress() {
        if (this.calendarOwnerMailAddress == null)
            return "NA";
        return this.calendarOwnerMailAddress;
    }

    /**
     * @brief Get the name of the calendar
     * @return The name of the calendar, if the name is null or empty we return NA
     */
    public String getName() {
        if (StringUtilsNew.IsNullOrEmpty(this._calendarName))
            this._calendarName = "NA";
        return this._calendarName;
    }

    /**
     * @return Get the mode with which an update should be detected
     */
    public CalendarEntryUpdateDetection getUpdateDetectionMode() {
        CalendarEntryUpdateDetection detectionMode = CalendarEntryUpdateDetection.HashComparison;
        if (this.forceHashComparisonMode)
            return CalendarEntryUpdateDetection.HashComparison;
        if (!this.isAppOwnCalendarAccount())
            return CalendarEntryUpdateDetection.HashComparison;
        return CalendarEntryUpdateDetection.SyncFlags;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return (int) this.getAndroidDBId();
    }

    /**
     * @return If this object is valid for display or not
     */
    public boolean isValidForDisplay() {
        return this.getName() == null ? false : true;
    }

    /**
     * @return The visibility status of this object
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * @param calendarAppointmentCount The count of calendar entries in the calendar
     */
    public void setCalendarAppointmentCount(int calendarAppointmentCount) {
        this.calendarAppointmentCount = calendarAppointmentCount;
    }

    /**
     * Set the calendar color for the internal CalendarObject
     * @param calendarColor The calendar color
     */
    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }

    /**
     * @param calendarOwnerMailAddress Set the owner mail address for the calendar
     */
    private void setCalendarOwnerMailAddress(String calendarOwnerMailAddress) {
        this.calendarOwnerMailAddress = calendarOwnerMailAddress;
    }

    /**
     * @param isVisible States if the calendar should be visible or not
     */
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * @return Generates a new display object for this calendar object
     */
    public CalendarDisplay toSpinnerDisplay() {
        CalendarDisplay newDisp = new CalendarDisplay(_calendarName, calendarOwnerMailAddress, getOwnerAppAccountType(), isVisible, this.calendarAppointmentCount, this.calendarColor);
        newDisp.setTag(this);
        return newDisp;
    }
}
