/*
 * Address data levels returned by getSupportedAddressDataLevel, including the combined case.
 */
package com.talbenia.carddav;

public enum SupportedAddressData {
	ThreeZero,
	FourZero,
	ThreeZeroAndFourZero
}
