/*
 * Lists the two sync modes: automatic and manual.
 */
package com.valvolia.network;

public enum ComplexConfigSyncMode {
	AutoSyncMode,
	ManualSyncMode
}
