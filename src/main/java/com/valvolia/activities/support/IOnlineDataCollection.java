/*
 * Exposes only the URL of an online data collection.
 */
package com.valvolia.activities.support;

public interface IOnlineDataCollection {

	public String getURL();
}
