/*
 * Kinds of CardDAV server a CardDAVSettings can target.
 */
package com.talbenia.carddav;

public enum CardDAVProvider
{
	General,Google, Tine
}
