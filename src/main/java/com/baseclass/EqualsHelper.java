package com.baseclass;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/*
 * Helper class which has some methods for simpler checks in equals methods.
 * e.g. doEquals(Object a, Object b)
 */
public class EqualsHelper {

	/**
	 * Three-way outcome so doObjectsEqual can tell "both null", which is equal, from "one null",
	 * which is not, in a single call.
	 */
	private enum NullCheckResult {
		OneNull, NoneNull, BothNull,
	}

	/**
	 * Takes 2 Objects and compares their Fields with doObjectsEqual() and if
	 * they match return true otherwise false.
	 * 
	 * @param a
	 *            The first object to compare.
	 * @param b
	 *            The second object to compare.
	 * 
	 * @return True if both objects match and false otherwise.
	 * */
	public static boolean doEquals(Object a, Object b) {
		if (a == b)
			return true;
		if (a == null && b == null)
			return true;
		if (a == null || b == null)
			return false;

		Class<?> aClass = a.getClass();
		Class<?> bClass = b.getClass();
		// Walks the class hierarchy level by level up to Object. Both objects must have the same
		// class name at every level, so a subclass never equals an instance of its parent type.
		while (!aClass.getName().equals(Object.class.getName())) {
			if (!StringUtilsNew.EqualsIgnoreNull(aClass.getName(), bClass.getName()))
				return false;

			// Do not check Fields of Object Class
			if (aClass.getName().equals(Object.class.getName()))
				break;

			Field[] aClassFields = aClass.getDeclaredFields();
			Field[] bClassFields = bClass.getDeclaredFields();

			// for every Field of this class
			for (Field aField : aClassFields) {
				try {
					// Get the Field
					Field bField = getAssociatedFiedl(aField, bClassFields);
					if (bField == null)
						return false;

					// Use Reflection in order to get the actual values stored
					// in the fields.
					aField.setAccessible(true);
					bField.setAccessible(true);

					// Here the comparison occurs
					if (!doObjectsEqual(aField.get(a), bField.get(b)))
						return false;
				} catch (Exception e) {
					// Any failure while reading a field through reflection counts as not equal.
					return false;
				}
			}

			// continue to compare
			aClass = aClass.getSuperclass();
			bClass = bClass.getSuperclass();
		}

		return true;
	}

	/**
	 * Retrieves 2 Objects and compares them. Optimized for Collections,
	 * Lists...
	 * 
	 * @return true if Objects are equal. False otherwise
	 */
	public static boolean doObjectsEqual(Object a, Object b) {
		if (a == b)
			return true;
		NullCheckResult check = nullChecker(a, b);
		if (check == NullCheckResult.NoneNull) {
			// Branch order matters: enums are checked before reflection, Map.Entry before Map, and
			// maps and collections before arrays.
			if (a.getClass().isEnum() && b.getClass().isEnum()) {
				return a.equals(b);
			} else if (a instanceof Map.Entry<?, ?> && b instanceof Map.Entry<?, ?>) {
				Map.Entry<?, ?> aEntry = (Map.Entry<?, ?>) a;
				Map.Entry<?, ?> bEntry = (Map.Entry<?, ?>) b;
				if (!doObjectsEqual(aEntry.getKey(), bEntry.getKey()))
					return false;
				if (!doObjectsEqual(aEntry.getValue(), bEntry.getValue()))
					return false;
				return true;
			} else if (a instanceof Map<?, ?> && b instanceof Map<?, ?>) {
				return equalsMap((Map<?, ?>) a, (Map<?, ?>) b);
			} else if (a instanceof Collection<?> && b instanceof Collection<?>) {
				return equalsCollection((Collection<?>) a, (Collection<?>) b);
			} else if (a instanceof String && b instanceof String) {
				// Strings go through StringUtilsNew.EqualsIgnoreCaseAndNull rather than
				// String.equals.
				return StringUtilsNew.EqualsIgnoreCaseAndNull((String) a, (String) b);
			} else if (a.getClass().isArray() && b.getClass().isArray()) {
				// Primitive arrays are boxed first, so an int[] and an Integer[] holding the same
				// values can match.
				return equalsArray(toObjectArray(a), toObjectArray(b));
			} else if (a.getClass().getName().equals(b.getClass().getName())) {
				// same class
				if (hasEquals(a.getClass())) {
					// Use Equals operator
					return a.equals(b);
				}
				return doEquals(a, b);
			} else {
				// Compare Classes
				doEquals(a, b);
				MyLogger.Debug("Found objects that I dont know how they can be compared:" + a + " and" + b
						+ " Using reflection comparison!");
			}
		} else if (check == NullCheckResult.BothNull)
			return true;
		return false;
	}

	/**
	 * Null-safe equals: null equals only null, otherwise a.equals(b) decides.
	 */
	public static boolean equals(Object a, Object b) {
		return (a == b) || (a != null && a.equals(b));
	}

	/*
	 * Finds the Field in ofass that has the same name as f.
	 * @return Null if nothing found.
	 */
	private static Field getAssociatedFiedl(Field f, Field[] ofass) {
		if (f == null)
			return null;

		for (Field assoc : ofass) {
			if (StringUtilsNew.EqualsIgnoreNull(f.getName(), assoc.getName()))
				return assoc;
		}

		return null;
	}

	/**
	 * Only methods declared by the class itself count. An equals inherited from a superclass is
	 * ignored, and reflection is used instead.
	 */
	private static boolean hasEquals(Class<?> object) {
		// Look for an equals method with one parameter declared by the class itself
		for (Method dependentMethod : object.getDeclaredMethods()) {
			if (dependentMethod.getName().equals("equals"))
				if (dependentMethod.getParameterTypes().length == 1)
					return true;
		}

		return false;
	}

	/**
	 * 
	 * Checks if the values are null and returns null checked flag
	 */
	private static NullCheckResult nullChecker(Object a, Object b) {
		NullCheckResult nullCheckFlag = NullCheckResult.NoneNull;
		if (a == null && b == null) {
			nullCheckFlag = NullCheckResult.BothNull;
		} else if (a == null || b == null) {
			nullCheckFlag = NullCheckResult.OneNull;
		}
		return nullCheckFlag;
	}

	/**
	 * Matching ignores order: each element of A must claim a distinct element of B that is not yet
	 * used. E.g. [1,1,2] vs [2,1,1] is true, and [1,1] vs [1,2] is false because the second 1
	 * cannot reuse index 0. The cost grows quadratically with length.
	 */
	private static boolean equalsArray(Object[] objectsA, Object[] objectsB) {
		if ((objectsA == null || objectsB == null))
			return false;

		int lengthA = objectsA.length;
		int lengthB = objectsB.length;
		if (lengthA != lengthB)
			return false;

		ArrayList<Integer> foundIndices = new ArrayList<>();

		// compare every object from a to every object b
		for (int i = 0; i < objectsA.length; i++) {
			Object objA = objectsA[i];
			boolean objectEqualFound = false;
			for (int j = 0; j < objectsB.length; j++) {
				// compare different indices
				if (!foundIndices.contains(j)) {
					objectEqualFound = doObjectsEqual(objA, objectsB[j]);
					if (objectEqualFound) {
						foundIndices.add(j);
						break;
					}

				}
			}
			// if there is a field that is not equals, return false
			if (!objectEqualFound)
				return false;

		}

		return true;
	}

	private static Object[] toObjectArray(Object array) {
		if (array instanceof Object[])
			return (Object[]) array;
		Object[] result = new Object[Array.getLength(array)];
		for (int i = 0; i < result.length; i++)
			result[i] = Array.get(array, i);
		return result;
	}

	private static boolean equalsCollection(Collection<?> a, Collection<?> b) {
		return equalsArray(a.toArray(), b.toArray());
	}

	private static boolean equalsMap(Map<?, ?> a, Map<?, ?> b) {
		// Maps compare as unordered sets of entries, and each entry is compared by key and by
		// value.
		return equalsCollection(a.entrySet(), b.entrySet());
	}

}
