/*
 * Stores string values under upper-cased keys, so getValue and add treat keys case-insensitively,
 * while inherited HashMap methods such as get and put still match exact case.
 */
package com.norteVel;

import java.util.HashMap;

public class NameValueCollection extends HashMap<String, String> {

	public NameValueCollection() {
		super();
	}

	public NameValueCollection(int initialSize) {
		super(initialSize);
	}

	public String getValue(String key) {
		key = key.toUpperCase();

		return super.get(key);
	}

	public void add(String key, String value) {
		key = key.toUpperCase();

		// Adding "a" then "A" leaves one entry, key "A", holding the second value.
		if (super.get(key) != null) {
			super.remove(key);
		}

		super.put(key.toUpperCase(), value);
	}

}
