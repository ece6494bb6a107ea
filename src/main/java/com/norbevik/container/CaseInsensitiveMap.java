/*
 * A HashMap keyed by String that lowercases the key on put and on get, so keys that differ only in
 * case share one entry.
 */
package com.norbevik.container;

import java.util.HashMap;

public class CaseInsensitiveMap<valueType> extends HashMap<String,valueType>
{
    @Override
    public valueType put(String key,valueType value)
    {
        return super.put(key.toLowerCase(),value);
    }

    public valueType get(String key)
    {
        return super.get(key.toLowerCase());
    }
}
