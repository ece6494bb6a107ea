/*
 * Reports the two custom experimental keys that carry CalDAV sync metadata as keys the parser
 * should ignore.
 */
package com.misario.parserhelper;

import com.norbevik.helper.parser.IIgnorableKeys;

public class IgnoreableXperimentalValues implements IIgnorableKeys
{
    public static final String[] irgnoreXperimentalKeys =
    {
        "X-ETAG-MISARIO",
        "X-CALDAVOBJECTURI-MISARIO",
    };

    @Override
    public String[] getXPerimentalKeysToIgnore()
    {
        // The shared static array is returned as is, not as a copy.
        return irgnoreXperimentalKeys;
    }
}
