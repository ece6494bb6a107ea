/*
 * Maps string keys to values and remembers each value's runtime class, so a read can check that
 * the caller asks for the class that was stored. Add records the class. GetValue compares it and
 * returns null with a logged error on a mismatch. TryGetValue wraps GetValue so that any exception
 * becomes a log entry and a null result. The flag given at construction decides whether lookups
 * and removals of absent keys are logged.
 */
package com.norbevik.container;

import com.norbevik.logger.ParserLogger;

import java.util.HashMap;
import java.util.Iterator;

public class NameValueCollection
{
    /**
     * Each entry pairs the value's runtime class (first) with the value itself (second).
     */
    private HashMap<String, Pair<Class<?>, Object>> _hashMapCollection;
    private boolean logNotUsedKeys = false;

    public NameValueCollection(boolean logNotUsedKeys)
    {
        this.logNotUsedKeys = logNotUsedKeys;
        this._hashMapCollection = new HashMap<String, Pair<Class<?>, Object>>();
    }

    public void clear()
    {
        this._hashMapCollection.clear();
    }

    public boolean IsEmpty()
    {
        return _hashMapCollection.size() == 0;
    }

    /**
     * Records the value's exact runtime class, so the value must be non-null; adding to an
     * existing key overwrites its entry.
     */
    public <T> void Add(String key, T value)
    {
        Pair<Class<?>, Object> p = new Pair<Class<?>, Object>(value.getClass(), value);
        _hashMapCollection.put(key, p);
    }
    public <T> T GetValue(String key, Class<?> c)
    {
        return GetValue(key,c,true);
    }
    public <T> T GetValue(String key, Class<?> c, boolean typeCheck)
    {
        T back = null;
        if (ContainsKey(key))
        {
            Pair<Class<?>, Object> p = _hashMapCollection.get(key);
            if(typeCheck)
            {
                // This is exact class equality: storing an Integer and asking with Number.class
                // fails the check and yields null.
                if(p.first.equals(c))
                {
                    back = (T) p.second;
                } else {
                    ParserLogger.Error("NameValueCollection Type missmatch during get value. Key:" + key + " Class:"+c.toString());
                }
            } else {
                try
                {
                    back = (T) p.second;
                } catch (ClassCastException e)
                {
                    ParserLogger.Error("Class cast issue without check class type! Key:" + key + " Class:"+c.toString());
                }
            }
        } else {
            // A missing key gives null, and it is logged only when logNotUsedKeys was set.
            if(logNotUsedKeys)
            {
                ParserLogger.Error("NameValueCollection Key not in use by name value collection. Key:" + key+" Class:"+c.toString());
            }
        }
        return back;
    }
    public <T> T TryGetValue(String key, Class<?> c)
    {
        return TryGetValue(key,c,true);
    }
    public <T> T TryGetValue(String key, Class<?> c, boolean typeCheck)
    {
        T back = null;
        try {
            back = GetValue(key,c,typeCheck);
        }
        catch (Exception e)
        {
            ParserLogger.Log(e,"Error try getting value at name value collection.");
        }
        return back;
    }

    public boolean ContainsKey(String key)
    {
        return _hashMapCollection.containsKey(key);
    }

    /**
     * Raw iterator over Map.Entry objects whose values are the class/value pairs, not the bare
     * values.
     */
    public Iterator GetIterator()
    {
        return _hashMapCollection.entrySet().iterator();
    }

    public void RemoveElement(String key)
    {
        if (ContainsKey(key))
        {
            _hashMapCollection.remove(key);
        } else {
            if(logNotUsedKeys)
            {
                ParserLogger.Error("NameValueCollection Key not in use by name value collection. Key:" + key);
            }
        }
    }

    public int Size()
    {
        return _hashMapCollection.size();
    }
}
