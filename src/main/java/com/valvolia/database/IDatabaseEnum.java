package com.valvolia.database;

/**
 * Base Interface to deal with types in the database... 
 */
public interface IDatabaseEnum<E extends Enum<E>, ID extends Comparable<ID>> {
	
	/**
	 * Enables the functionailyt to get the value that should be stored in the database, without exposing the corresponding so the "real" ID.
	 */
	public ID getDatabaseID();
	
	/**
	 * Extracts the Enum (this represents the enum, which implements this interface).
	 */
	E fromDatabaseID(ID id);
}
