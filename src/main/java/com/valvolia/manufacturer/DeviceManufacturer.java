/*
 * Maps the device's reported manufacturer to one of a few known vendor constants, with Unknown as
 * the fallback.
 */
package com.valvolia.manufacturer;

import android.os.Build;

import com.valretor.StringUtilsNew;

public class DeviceManufacturer {

	public enum KnownManufacturers {
		HUAWEI("HUAWEI"),
		Blackberry("RIM"),
		Samsung("SAMSUNG"),
		Unknown( null);
		
		private String manufacturer;

		private KnownManufacturers(String s) {
			manufacturer = s;
		}
		
		public boolean isKnownManuName(String s)
		{
			return StringUtilsNew.EqualsIgnoreCaseAndNull(s, manufacturer);
		}
		
	}
	
	/**
	 * Scans the constants in declaration order and returns the first whose name check accepts
	 * Build.MANUFACTURER; the break makes the first match win, and Unknown stays when none match.
	 */
	public static KnownManufacturers getManufacturer()
	{
		KnownManufacturers currentSearch = KnownManufacturers.Unknown;
		KnownManufacturers[] possbileManuNames = KnownManufacturers.values();
		for (KnownManufacturers knownManufacturers : possbileManuNames) {
			if (knownManufacturers.isKnownManuName(Build.MANUFACTURER))
			{
				currentSearch = knownManufacturers;
				break;
			}
		}
		
		return currentSearch;
		
	}
}
