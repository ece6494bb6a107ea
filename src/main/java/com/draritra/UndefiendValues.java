/*
 * Holds the sentinel -1 that DatabaseId uses to mark an id as undefined.
 */
package com.draritra;

import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

public class UndefiendValues implements Serializable, DoNotObfuscate
{
	private static final long serialVersionUID = 6693807229326809368L;
	
	public static final int undefiendInteger = -1;
}
