/*
 * Exposes just the username and URL of a configuration.
 */
package com.valvolia.activities.support;

public interface IDuplicateConfigCheck {

	public String getUsername();
	
	public String getURL();
}
