/*
 * Wraps an integer record id and uses the shared undefined value -1 for an id that is not set.
 * Static helpers map null to that undefined id, so callers can read, test or print an id without
 * null checks. Equality and hashing depend only on the stored int.
 */
package com.draritra;

import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

public class DatabaseId implements Serializable, DoNotObfuscate
{
	private static final long serialVersionUID = 3346918157334126925L;
	
	private final int id;
	
	public DatabaseId()
	{
		id = UndefiendValues.undefiendInteger;
	}
	
	public DatabaseId(long id)
	{
		// The cast keeps only the low 32 bits, so 4294967296L becomes 0 and 2147483648L becomes
		// Integer.MIN_VALUE.
		this.id = (int)id;
	}
	
	public DatabaseId(int id)
	{
		this.id = id;
	}
	
	public static boolean isDefined(DatabaseId databaseId) {
		return databaseId!=null && databaseId.isDefined();
	}

	public static boolean isDefined(int databaseId) {
		// Rejects every negative value, so -5 counts as undefined here even though the instance
		// isDefined treats it as defined.
		return databaseId >=0 && databaseId!=UndefiendValues.undefiendInteger;
	}
	
	public static DatabaseId undefined() {
		return new DatabaseId();
	}

	public static DatabaseId undefinedIfNull(DatabaseId id) {
		if(id!=null)
			return id;
		else
			return undefined();
	}

	public boolean isDefined()
	{
		return this.id!=UndefiendValues.undefiendInteger;
	}

	public static DatabaseId of(int id) {
		return new DatabaseId(id);
	}
	
	public static DatabaseId of(long id) {
		return new DatabaseId(id);
	}
	
	public static long asLong(DatabaseId databaseId) {
		return DatabaseId.undefinedIfNull(databaseId).GetId();
	}

	public int GetId() {
		return id;
	}
	
	@Override
	public String toString()
	{
		return Integer.toString(id);
	}
	
	public static String asString(DatabaseId id)
	{
		return Integer.toString(DatabaseId.undefinedIfNull(id).GetId());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DatabaseId other = (DatabaseId) obj;
		if (id != other.id)
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}
}
