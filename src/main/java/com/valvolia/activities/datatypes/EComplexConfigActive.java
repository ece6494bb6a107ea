/*
 * Maps a boolean active flag to an enum and back, so true gives Active.
 */
package com.valvolia.activities.datatypes;

import com.ixroria.DoNotObfuscate;

public enum EComplexConfigActive implements DoNotObfuscate {

	Active, NotActive;

	public static EComplexConfigActive from( final boolean val ) {
		return val ? Active : NotActive;
	}
	
	public boolean to() {
		return this == Active;
	}
}
