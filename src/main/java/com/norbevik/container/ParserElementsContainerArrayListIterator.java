/*
 * Walks a list of class/element pairs and yields only the entries whose element type equals the
 * type given at construction. The list is held by reference, not copied. The position field is the
 * only state: hasNext scans forward from it without moving it, while next moves it past each
 * matching entry it inspects.
 */
package com.norbevik.container;

import com.norbevik.helper.ElementTypeHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.logger.ParserLogger;

import java.util.ArrayList;

public class ParserElementsContainerArrayListIterator implements IIterator
{
    private IElementType type;
    private ArrayList<Pair<Class<? extends IParserElement>, IParserElement>> collection;
    /**
     * Index of the first entry that next has not yet inspected.
     */
    private int position = 0;

    public ParserElementsContainerArrayListIterator(ArrayList<Pair<Class<? extends IParserElement>, IParserElement>> collection, IElementType type)
    {
        this.collection = collection;
        this.type = type;
    }

    @Override
    public boolean hasNext()
    {
        Pair<Class<? extends IParserElement>, IParserElement> pair;
        int i;
        int length = collection.size();
        int end = length;
        boolean contains = false;
        // Entries with a null element are skipped here and in next.
        for (i = position; i < end; i++)
        {
            pair = this.collection.get(i);
            if (pair.second != null && ElementTypeHelper.isEqual(pair.second.GetIElementType(), type))
            {
                contains = true;
                break;
            }
        }
        return (contains);
    }

    @Override
    public <E> E next(Class<?> c)
    {
        return next(c,true);
    }
    @Override
    public <E> E next(Class<?> c, boolean typeCheck)
    {
        E back = null;
        int length = collection.size();
        int end = length;
        Pair<Class<? extends IParserElement>, IParserElement> pair;
        for (int i = position; i < end; i++)
        {
            pair = this.collection.get(i);

            if (pair.second != null && ElementTypeHelper.isEqual(pair.second.GetIElementType(), type))
            {
                // continue after the matched entry on the next call
                position = i + 1;
                // On a class mismatch the loop keeps going. For entries [X as Foo, Y, X as Bar]
                // with type X, next(Bar.class) logs for index 0, skips index 1, returns index 2
                // and leaves position at 3.
                if (typeCheck)
                {
                    if (pair.first.equals(c))
                    {
                        back = (E) pair.second;
                        break;
                    }
                    ParserLogger.Error("Type and class do not match for array list iterator! Class:" + c.toString());
                }
                else
                {
                    try
                    {
                        back = (E) pair.second;
                        break;
                    }
                    catch (ClassCastException e)
                    {
                        ParserLogger.Error("Class cast issue without check class type! Class:" + c.toString());
                        break;
                    }
                }
            }
        }
        // Null when no further matching entry exists or every match failed the class check;
        // position then sits just after the last match seen.
        return back;
    }
}
