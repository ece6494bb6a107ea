/*
 * Contract for states; name() is what state comparisons match on.
 */
package com.valvolia.userinfo;

public interface IApplicationState {

	boolean equals(Object other);
	
	int hashCode();
	
	String name();
}
