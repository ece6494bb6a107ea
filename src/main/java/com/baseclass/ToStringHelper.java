package com.baseclass;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Helper class for ToString() implementations Usage: <br>
 * 1.create instance by using {@link #ofType(Object)} with an
 * instance of your class <br>
 * 2.Add each field of the class with the method {@link #add(String, Object)} <br>
 * e.g.<br>
 * 
 * <pre>
 * ToStringHelper.ofType(obj).add(&quot;Prop1&quot;, prop1).add(&quot;Prop2&quot;, prop2).add(&quot;Prop3&quot;, prop3).toString();
 * </pre>
 * 
 * 
 */
public class ToStringHelper {

	/**
	 * Platform line separator, written after the opening bracket and after each field in
	 * relfectionToString.
	 */
	private static final String lineBreak = System.getProperty("line.separator");

	private final StringBuilder builder = new StringBuilder();

	private ToStringHelper() {

	}

	/**
	 * Use this to create a ToStringHelper with the given {@code object} which
	 * represents the entity whose fields shall be added with
	 * {@link #add(String, Object)}
	 * 
	 * @param object
	 *            the object which type shall be the title of the ToString
	 *            output
	 * @return the defined ToStringHelper
	 */
	public static ToStringHelper ofType(Object object) {
		ToStringHelper helper = new ToStringHelper();
		// A null object adds no Type entry, so the output starts empty.
		if (object != null)
			helper.add("Type", object.getClass().getSimpleName());
		return helper;
	}

	/**
	 * Appends given name and value
	 * 
	 * @param name
	 *            of the property
	 * @param value
	 *            of the property
	 */
	public ToStringHelper add(String name, Object value) {
		String val = (value != null) ? value.toString() : "null";
		// No separator is inserted between successive entries.
		this.builder.append(name + "=" + val);

		return this;
	}

	/**
	 * Builds a {@link String }using the fields found via Reflection
	 */
	public static String relfectionToString(Object object) {

		StringBuilder builder = new StringBuilder();
		builder.append(object != null ? object.getClass().getSimpleName() : "null");
		builder.append("[");
		builder.append(lineBreak);

		if (object != null) {

			// Only fields declared by the runtime class itself are listed, not inherited ones.
			for (Field field : object.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				builder.append(field.getName());
				builder.append("=");
				try {
					Object value = field.get(object);
					if (value == null) {
						builder.append("null");
					} else if (value.getClass().isArray()) {
						builder.append(Arrays.toString((Object[]) value));
					} else {
						builder.append(field.get(object).toString());
					}
				} catch (Exception e) {
					// A field that cannot be read appears as "name=" with no value, and the loop
					// goes on with the next field.
					e.printStackTrace();
				}
				builder.append(lineBreak);
			}

		}

		builder.append("]");
		return (builder.toString());
	}

	@Override
	public String toString() {
		return builder.toString();
	}

}
