/*
 * Names which sync direction a state entry affects, each with a fixed integer ID for database
 * storage; mapping an ID back to a constant is delegated to DatabaseEnumHelper.
 */
package com.valvolia.syncstate;

import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;

public enum EAffectedSyncDirection implements IDatabaseEnum<EAffectedSyncDirection, Integer> {
	Unknown(0),
	Upload(1),
	Download(2),
	Both(3),

	;

	private final int dbID;

	private EAffectedSyncDirection(int dbID) {
		this.dbID = dbID;
	}

	@Override
	public EAffectedSyncDirection fromDatabaseID(Integer id) {
		return DatabaseEnumHelper.fromDatabaseID(EAffectedSyncDirection.class, this, id);
	}

	@Override
	public Integer getDatabaseID() {
		return this.dbID;
	}

}
