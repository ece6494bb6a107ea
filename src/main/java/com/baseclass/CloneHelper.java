/*
 * Deep-copies a serializable object by writing it into an in-memory byte array with Java
 * serialization and reading it back, so the copy shares no serialized objects with the original
 * and transient fields come back with default values.
 */
package com.baseclass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneHelper {

	/**
	 * @return a copy of the object and everything it references, made by serializing it
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T deepClone(T object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception ex) {
			// Any failure, such as a referenced object that is not serializable, is rethrown
			// unchecked, with the object's toString in the message.
			throw new IllegalStateException("Error cloning " + object, ex);
		}
	}
}
