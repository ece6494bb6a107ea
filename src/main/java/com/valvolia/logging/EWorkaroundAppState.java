/*
 * Three-way result of the package lookup, where Unshure marks failures other than "not found".
 */
package com.valvolia.logging;

public enum EWorkaroundAppState
{
	Installed,
	NotInstalled,
	Unshure
}
