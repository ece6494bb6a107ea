/*
 * Row-name prefixes left out of content hashing in HandleParserInformation.
 */
package com.norbevik.afterparser;

public class VolatileElementTypes {
    public static final String[] volatileElementTypes = { "DTSTAMP", "LAST-MOD", "CREATED" };
}
