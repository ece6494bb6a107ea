package com.valvolia.database;

/**
 * Represents a class, that makes it easy to map a database value to the right enum.
 */
public class DatabaseEnumHelper {

	public static <ID extends Comparable<ID>, E extends Enum<E> & IDatabaseEnum<E, ID>> E fromDatabaseID(Class<E> enumeratorObjectClass, E defaultValueReference, ID idToCheck){

		E result = defaultValueReference;
		//is full error checking...
		if (enumeratorObjectClass == null)
			return result;

		//return the default value, if no id is given...
		if (idToCheck == null)
			return result;

		E[] enumConstants = enumeratorObjectClass.getEnumConstants();
		for (E curEnum : enumConstants) {
			E val = curEnum;

			if (val.getDatabaseID().compareTo(idToCheck) == 0)
			{
				result = curEnum;
				break;
			}
		}

		return result;
	}
}
