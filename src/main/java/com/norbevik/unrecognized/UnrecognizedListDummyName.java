/*
 * Holds the shared key that every iCalUnrecognized passes to its base class as its starts-with
 * value.
 */
package com.norbevik.unrecognized;

public class UnrecognizedListDummyName {

	public static String UnrecongizedDummyStartsWith = "550e8400-e29b-11d4-a716-446655442000";
	
}
