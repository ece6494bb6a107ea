/*
 * Reports whether a name, upper-cased first, is in a fixed set holding BEGIN and END; a null name
 * is never ignored.
 */
package com.norbevik.unrecognized;

import java.util.ArrayList;
import java.util.List;

public class IgnoreUnrecognized {

	private static List<String> ignore = new ArrayList<String>();
	
	static {
		ignore.add("BEGIN");
		ignore.add("END");
	}
	
	public static boolean ShouldBeIgnored(String name) {
		if(name != null)
			return ignore.contains(name.toUpperCase());
		return false;
	}
	
}
