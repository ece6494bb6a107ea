/*
 * Declares three constants with ordinals 0 to 2 and no fields or methods.
 */
package com.talbenia.auth;

public enum DigestQOQ
{
	unspecified,
	auth,
	authInt,
    ;
}
