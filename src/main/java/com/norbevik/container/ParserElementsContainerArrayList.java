/*
 * Stores child parser elements in an ArrayList in insertion order, each paired with its runtime
 * class, so several elements of the same type can coexist. Lookups by type compare through
 * ElementTypeHelper.isEqual, while removal of a single element matches by reference. Besides the
 * base operations, it can return the most recent element of a type and drop every entry but the
 * first.
 */
package com.norbevik.container;

import com.lantelin.ListHelper;
import com.norbevik.helper.ElementTypeHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ParserElementsContainerArrayList extends ParserElementsContainer
{
    /**
     * Each pair's second part is the element itself; AddElement never stores a null element.
     */
    private ArrayList<Pair<Class<? extends IParserElement>, IParserElement>> collection;

    public ParserElementsContainerArrayList(IElementType type)
    {
        super(type);
        this.collection = new ArrayList<Pair<Class<? extends IParserElement>, IParserElement>>();
    }

    @Override
    public void AddElement(IParserElement element)
    {
        if (element != null)
        {
            // The class recorded is the element's runtime class, not its declared type.
            this.collection.add(new Pair<Class<? extends IParserElement>, IParserElement>(element.getClass(), element));
        }
    }

    @Override
    public void clear()
    {
        this.collection.clear();
    }

    /**
     * Returns a new array in insertion order, so changing the array does not change the container.
     */
    @Override
    public IParserElement[] GetAllElements()
    {
        int length = collection.size();
        IParserElement[] back = new IParserElement[length];
        for (int i = 0; i < length; i++)
        {
            back[i] = collection.get(i).second;
        }
        return back;
    }

    @Override
    public IIterator GetIterator(IElementType type)
    {
        // The iterator receives the backing list itself rather than a copy.
        return new ParserElementsContainerArrayListIterator(collection, type);
    }

    @Override
    public boolean HasElement(IElementType type)
    {
        if (type == null)
        {
            return false;
        }


        IParserElement val;
        for (Pair<Class<? extends IParserElement>, IParserElement> pair : collection)
        {
            val = pair.second;

            if (val != null && ElementTypeHelper.isEqual(val.GetIElementType(), type))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean IsEmpty()
    {
        return (this.collection.size() == 0);
    }

    /**
     * A container counts as printable when at least one child is printable, so an empty container
     * is not printable. Stopping at the first printable child keeps canPrint true on return.
     */
    @Override
    public boolean isPrintable()
    {
        int length = this.collection.size();
        IParserElement[] back = new IParserElement[length];
        boolean canPrint = false;
        for (int i = 0; i < length; i++)
        {
            canPrint = this.collection.get(i).second.isPrintable();
            if (canPrint)
            {
                break;
            }
        }
        return canPrint;
    }

    @Override
    public void RemoveElement(IElementType type)
    {
        if (type == null)
        {
            return;
        }

        // removing through the iterator keeps the traversal valid
        Iterator<Pair<Class<? extends IParserElement>, IParserElement>> it = this.collection.iterator();
        IParserElement val;
        while (it.hasNext())
        {
            val = it.next().second;
            if (val != null && ElementTypeHelper.isEqual(val.GetIElementType(), type))
            {
                it.remove();
            }
        }
    }

    @Override
    public void RemoveElement(IParserElement element)
    {
        if (element == null)
        {
            return;
        }

        int i = 0;
        IParserElement val;
        for (Pair<Class<? extends IParserElement>, IParserElement> pair : collection)
        {
            val = pair.second;
            if (val != null && val == element)
            {
                // The break right after the removal matters. Continuing the for-each over a list
                // that was just changed would make the next step throw
                // ConcurrentModificationException.
                this.collection.remove(i);
                break;
            }
            i++;
        }
    }

    @Override
    public int Size()
    {
        return this.collection.size();
    }

    /**
     * Scanning from the end returns the most recently added element of the type. Null comes back
     * when the type is null or nothing matches.
     */
    public IParserElement TryGetLastElement(IElementType type)
    {

        if (type == null)
        {
            return null;
        }

        int lastIndex = this.collection.size() - 1;
        for (int i = lastIndex; i >= 0; i--)
        {
            IParserElement val = this.collection.get(i).second;
            if (val != null && ElementTypeHelper.isEqual(val.GetIElementType(), type))
            {
                return val;
            }
        }

        return null;
    }
    /**
     * Keeps only the first-added entry by removing index 1 until one entry is left. With three
     * entries it removes twice and returns true; with one or none it removes nothing and returns
     * false.
     */
    public boolean tryShrinkToOneEntry()
    {
        boolean hasRemoved = false;
        if(ListHelper.HasValues(collection))
        {
            int size = collection.size();
            while(size>1)
            {
                collection.remove(1);
                hasRemoved = true;
                size = collection.size();
            }
        }
        return hasRemoved;
    }
}
