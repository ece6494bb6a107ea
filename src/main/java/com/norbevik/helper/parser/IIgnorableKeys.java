/*
 * Declares one method that returns an array of experimental keys to ignore.
 */
package com.norbevik.helper.parser;

public interface IIgnorableKeys
{
	String[] getXPerimentalKeysToIgnore();
}
