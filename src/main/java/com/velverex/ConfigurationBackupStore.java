/*
 * Serializable container pairing a list of WebiCalStore entries with one SettingsStore. The list
 * starts empty and settings start null; getWebicals returns the live list, so a caller's changes
 * affect this store.
 */
package com.velverex;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigurationBackupStore implements Serializable
{
	private ArrayList<WebiCalStore> webicals = new ArrayList<WebiCalStore>();
	private SettingsStore settings = null;


	
	public ArrayList<WebiCalStore> getWebicals() {
		return webicals;
	}
	public void setWebicals(ArrayList<WebiCalStore> webicals) {
		this.webicals = webicals;
	}
	public SettingsStore getSettings() {
		return settings;
	}
	public void setSettings(SettingsStore settings) {
		this.settings = settings;
	}
	
	
}
