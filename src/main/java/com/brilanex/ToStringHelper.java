/*
 * Builds readable text for objects in two ways. The instance form starts with the object's simple
 * class name under "Type" and then appends name=value entries through chained add calls. The
 * static form reads every field that the object's own class declares and writes one name=value
 * line per field inside brackets.
 */
package com.brilanex;

import com.valretor.StringUtilsNew;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ToStringHelper {

    private final static String lineBreak = System.getProperty("line.separator");

    private final StringBuilder builder = new StringBuilder();

    private ToStringHelper() {

    }

    public static ToStringHelper ofType(Object obj) {
	ToStringHelper helper = new ToStringHelper();
	helper.add("Type", obj == null ? "Null" : obj.getClass()
		.getSimpleName());
	return helper;
    }

    /**
     * Null values print as "null". Each entry is appended directly after the previous one.
     */
    public ToStringHelper add(String name, Object value) {
	String result = value != null ? value.toString() : "null";
	result = StringUtilsNew.ReturnStringOrDefault(name, "Name was null")+"="+result;
	builder.append(result);
	return this;
    }

    public static String relfectionToString(Object obj) {
	StringBuilder builder = new StringBuilder();
	builder.append(obj == null ? "null" : obj.getClass().getSimpleName()).append("[")
		.append(lineBreak);

	// Used to avoid NPE
	if (obj != null) {
	    // getDeclaredFields covers only this class, so inherited fields are not listed.
	    for (Field field : obj.getClass().getDeclaredFields()) {
		field.setAccessible(true);
		builder.append(field.getName()).append("=");
		try {
		    Object v = field.get(obj);
		    if (v == null) {
			builder.append("null");
		    } else if (v.getClass().isArray() && !(v instanceof Object[])) {
			String s = Arrays.deepToString(new Object[] { v });
			builder.append(s.substring(1, s.length() - 1));
		    } else if (v.getClass().isArray()) {
			Object[] a = (Object[]) v;
			builder.append(Arrays.toString(a));
		    } else {
			builder.append(field.get(obj).toString());
		    }
		} catch (IllegalArgumentException e) {
		    // The name and "=" are already written, so a failed read leaves the value empty and
		    // the loop goes on.
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		}
		builder.append(lineBreak);
	    }
	}
	return builder.append("]").toString();
    }

    @Override
    public String toString() {
	return builder.toString();
    }
}
