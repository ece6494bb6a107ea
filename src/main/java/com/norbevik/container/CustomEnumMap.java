/*
 * Stores values under the string each IMapEnumInterface key returns from getTypeForDictionaryKey,
 * so two keys that return the same string share one slot.
 */
package com.norbevik.container;

import com.norbevik.interfaces.IMapEnumInterface;

import java.util.HashMap;
import java.util.Map;

public class CustomEnumMap<Value>
{
    private Map<String,Value> map = new HashMap<String,Value>();
    public Value getValue(IMapEnumInterface key)
    {
        return map.get(key.getTypeForDictionaryKey());
    }
    public void addValue(IMapEnumInterface key, Value value)
    {
        map.put(key.getTypeForDictionaryKey(),value);
    }
    public void removeValue(IMapEnumInterface key)
    {
        map.remove(key.getTypeForDictionaryKey());
    }
}
