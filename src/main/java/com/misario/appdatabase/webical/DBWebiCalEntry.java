/*
 * Pairs a database ID with an optional WebiCal configuration and exposes the pair through the
 * auto-sync, certificate-check and backup interfaces. Almost every interface method delegates to
 * the WebiCal and returns a fixed fallback when none is set: an empty string, zero, null, false or
 * the default work week. Identity rests on the ID, which both equals and hashCode use. Copies are
 * made by resetDatabaseIDToUndefined and withNewWebiCal, while resetDBIdToDefault changes the
 * entry in place.
 */
package com.misario.appdatabase.webical;

import com.base.NullHelper;
import com.baseclass.EqualsHelper;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.calendarmanagement.CalendarObject;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.backup.IBackupableDataConfig;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.fingerprint.ICertCheckConfig;
import com.valvolia.network.LastSyncSucessfull;
import com.draritra.DatabaseId;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents an entry in the Database
 */
public class DBWebiCalEntry implements Serializable, IAutoSyncConfigSource, ICertCheckConfig, IBackupableDataConfig<CalendarObject> {
  /**
   * Kept fixed so that serialized entries stay readable after the class is recompiled.
   */
  private static final long serialVersionUID = -865246402998335426L;
  /**
   * Starts undefined and is overwritten by every constructor. isDbIdDefined reports whether a real
   * ID was assigned.
   */
  private DatabaseId _dbId = DatabaseId.undefined();
  private WebiCal _webIcal = null;

  public DBWebiCalEntry(final int dbId, final WebiCal webiCal) {
    this._dbId = DatabaseId.of(dbId);
    this.set_webIcal(webiCal);
  }

  public DBWebiCalEntry(final DatabaseId dbId, final WebiCal webiCal) {

    // A null ID is turned into the undefined ID, so this path never leaves _dbId null.
    this._dbId = DatabaseId.undefinedIfNull(dbId);
    this.set_webIcal(webiCal);

  }

  public DBWebiCalEntry(final WebiCal webiCal) {

    this(DatabaseId.undefined(), webiCal);
  }

  @Override
  public long amountOfFailedSyncSinceLastSuccess() {
    return this._webIcal != null ? this._webIcal.getFailedSyncCountSinceLastSuccess() : 0;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof DBWebiCalEntry)) {
      return false;
    }

    final DBWebiCalEntry compArg = (DBWebiCalEntry) obj;

    // Entries differ when only one of them holds a WebiCal. When neither holds one, matching IDs
    // alone decide equality.
    if (this.getHasWebiCal() != compArg.getHasWebiCal()) {
      return false;
    }

    // Is the DB-ID the same?
    if (!(EqualsHelper.doEquals(this.getDatabaseId(), compArg.getDatabaseId()))) {
      return false;
    } else if (this.getHasWebiCal() && compArg.getHasWebiCal()) {
      // When both entries hold a WebiCal, the IDs must match and the WebiCal objects must also be
      // equal.
      return this.getWebiCal().equals(compArg.getWebiCal());
    } else {
      return true;
    }
  }

  @Override
  public String getConfigName() {
    return this._webIcal != null ? this._webIcal.getConfigName() : "";
  }

  public DatabaseId getDatabaseId() {
    return this._dbId;
  }

  public boolean getHasWebiCal() {
    return this.getWebiCal() != null;
  }

  @Override
  public String getServerCertificateFingerprint() {
    return this._webIcal != null ? this._webIcal.getServerCertificateFingerprint() : null;
  }

  @Override
  public void setServerCertificateFingerprint(final String fingerprint) {

    if (this._webIcal != null) {
      this._webIcal.setServerCertificateFingerprint(fingerprint);
    }
  }

  @Override
  public long getSyncIntervallMillisec() {

    return WebiCalHelper.getSyncIntervalMillisec(this);
  }

  @Override
  public String getURL() {
    return this._webIcal != null ? this._webIcal.getURL() : "";
  }

  public WebiCal getWebiCal() {
    return this._webIcal;
  }

  @Override
  public ConfigWorkWeek getWorkWeekConfig() {

    return this._webIcal == null ? ConfigWorkWeek.defaultConfig() : this._webIcal.getWorkWeekConfig();
  }

  @Override
  public int hashCode() {
    // Hashes only the ID, which equals also requires to match, so equal entries get equal hashes.
    return this.getDatabaseId().hashCode();
  }

  public boolean isDbIdDefined() {
    return DatabaseId.isDefined(this._dbId);
  }

  @Override
  public CalendarObject getRelatedDeviceDataStorage() {
    return this._webIcal == null ? null : this._webIcal.getRelatedDeviceDataStorage();
  }

  @Override
  public boolean hasPassword() {
    return this._webIcal == null ? false : this._webIcal.hasPassword();
  }

  @Override
  public boolean isValid() {
    // An entry without a WebiCal is never valid, whatever its ID is.
    return this.getHasWebiCal() && this.getWebiCal().isValid();
  }

  @Override
  public void resetDBIdToDefault() {
    // Changes this entry in place, unlike resetDatabaseIDToUndefined, which returns a new entry
    // that shares the same WebiCal object.
    this._dbId = DatabaseId.undefined();
  }

  @Override
  public void resetPasswortToEmpty() {
    if (this._webIcal != null) {
      this._webIcal.resetPasswortToEmpty();
    }
  }

  @Override
  public void resetVolatileInformation() {
    if (this._webIcal != null) {
      this._webIcal.resetVolatileInformation();
    }
  }

  public DBWebiCalEntry resetDatabaseIDToUndefined() {
    return new DBWebiCalEntry(DatabaseId.undefined(), this.getWebiCal());
  }

  private void set_webIcal(final WebiCal nNamedWebiCal) {
    this._webIcal = nNamedWebiCal;
  }

  /**
   * Get a list item representing this object
   *
   * @return A List Item if a web calendar is set, else null
   */
  public DataSourceListItem to() {
    DataSourceListItem retValue = null;
    if (this._webIcal != null) {
      final String name = this._webIcal.getConfigName();
      final String server = this._webIcal.getURL();
      final String user = this._webIcal.getUsername();
      final Date lastSync = this._webIcal.getLastSyncDateTime();

      final DataSourceListItem.LastSyncSucessFull lastSyncStatus = this._webIcal.getLastSyncSucessFull().to();
      // A missing connection type is shown as HTTP.
      final ESyncMode syncMode = NullHelper.coalesce(this._webIcal.getConnectionType(), ESyncMode.HTTP);

      // Color 0 is used when no calendar is assigned to the WebiCal.
      int sourceColor = 0;
      if (this._webIcal.get_hasAssignedCalendar()) {
        sourceColor = this._webIcal.get_assignedCalendar().getCalendarColor();
      }

      retValue = new DataSourceListItem(name, server, user, lastSync, lastSyncStatus, syncMode, sourceColor);

      // Tags the item with this entry so that the entry can be retrieved from a list item later.
      retValue.setTag(this);
    }

    return retValue;
  }

  @Override
  public DataSourceListItem.LastSyncSucessFull wasLastSyncSucessfull() {
    // Without a WebiCal the status is Undefined, which is then converted to the list item's status
    // type.
    return (this._webIcal != null ? this._webIcal.getLastSyncSucessFull() : LastSyncSucessfull.Undefined).to();
  }

  public DBWebiCalEntry withNewWebiCal(final WebiCal newWebical) {
    // A null argument keeps the current WebiCal, so the result is a plain copy with the same ID.
    final WebiCal webiCalToUse = newWebical == null ? this._webIcal : newWebical;

    return new DBWebiCalEntry(this._dbId, webiCalToUse);
  }

}
