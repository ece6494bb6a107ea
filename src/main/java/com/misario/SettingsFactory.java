/*
 * Each call builds a new Settings instance, exposed only as ISettings.
 */
package com.misario;

public class SettingsFactory {
	
 
	public ISettings GetSettings()
	{
		return new Settings();
	}
}
