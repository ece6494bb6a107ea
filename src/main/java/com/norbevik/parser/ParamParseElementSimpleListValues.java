/*
 * Keeps an ordered list of distinct non-null values for one element. It writes them as the
 * starts-with name, the text from paramsToString, a colon, and the values joined by commas.
 * Subclasses decide how each value becomes text.
 */
package com.norbevik.parser;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base class for parsing elements which contain a list of values.
 */
public abstract class ParamParseElementSimpleListValues<T> extends ParamParserSpecializedBase
{
    /**
     * Keeps insertion order. Because AddValue is the only method that adds, equal values are never
     * stored twice.
     */
    private ArrayList<T> values;

    public ParamParseElementSimpleListValues(IElementType startElement, String startsWith)
    {
        super(startElement, startsWith);
        values = new ArrayList<T>();
    }

    public void AddValue(T value)
    {
        if (value != null)
        {
            // The duplicate check scans the whole list, so adding n values costs on the order of n
            // squared comparisons.
            if (values.contains(value) == false)
            {
                values.add(value);
            }
        }
    }

    public void AddValues(Collection<T> toAdd)
    {
        if (toAdd != null)
        {
            for (T currentValue : toAdd)
            {
                AddValue(currentValue);
            }
        }
    }

    public void RemoveValue(T value)
    {
        // Removes the first equal entry, which is the only one because duplicates are never
        // stored. Removing a value that is absent does nothing.
        values.remove(value);
    }

    public List<T> GetValues()
    {
        // A read-only view of the live list, so later adds and removes show through it.
        return Collections.unmodifiableList(values);
    }

    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    @Override
    public String toStringConcrete(IElementVersion version)
    {
        StringBuilder valuesSeperatedWithCommaBuilder = new StringBuilder();
        for (int i = 0; i < values.size(); i++)
        {
            String currentValue = ConvertListValueToString(values.get(i), version);
            // Values that convert to null or empty text are skipped with a warning, so they leave
            // no empty slot between commas.
            if(StringUtilsNew.IsNullOrEmpty(currentValue) == false)
            {
                valuesSeperatedWithCommaBuilder.append(currentValue);
                valuesSeperatedWithCommaBuilder.append(",");
            } else {
                ParserLogger.Warning("There seems to be a problem at the values for:" + StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0));
            }
        }
        if (valuesSeperatedWithCommaBuilder.length() > 0)
        {
            // Drops the trailing comma. Example: values "a" and "b" build "a,b," and end as "a,b".
            // An empty list leaves the builder empty, so this step is skipped.
            valuesSeperatedWithCommaBuilder.deleteCharAt(valuesSeperatedWithCommaBuilder.length() - 1);
        }
        // With no usable values the result still ends with the colon, followed by nothing.
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + paramsToString(version) + ":" + valuesSeperatedWithCommaBuilder.toString();
    }

    protected abstract String ConvertListValueToString(T value, IElementVersion version);
}
