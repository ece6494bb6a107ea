/*
 * Exposes the database id of a data source; IAutoSyncConfigSource extends this interface.
 */
package com.valvolia.autosync;

import com.draritra.DatabaseId;

public interface IIdentifiableDataSource {
    DatabaseId getDatabaseId();
}
