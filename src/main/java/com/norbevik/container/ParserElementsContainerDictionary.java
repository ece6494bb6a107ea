/*
 * Stores child parser elements in a NameValueCollection keyed by each element type's dictionary
 * key. Lookup and removal therefore reach elements through their type rather than their identity.
 * Adding derives the key from the element's own type, and listing walks the collection's entries
 * and unwraps the element held in each entry's pair.
 */
package com.norbevik.container;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ParserElementsContainerDictionary extends ParserElementsContainer
{
    private NameValueCollection collection;

    public ParserElementsContainerDictionary(IElementType type)
    {
        super(type);
        this.collection = new NameValueCollection(false);
    }

    @Override
    public boolean HasElement(IElementType type)
    {
        if (type == null)
        {
            return false;
        }
        // Only the exact key is checked; HasElementRelaxed adds a fallback.
        return this.collection.ContainsKey(type.getTypeForDictionaryKey());
    }
    public boolean HasElementRelaxed(IElementType type)
    {
        if (type == null)
        {
            return false;
        }
        // When the type's own key is absent, the type's list-of-child type is checked instead.
        // That second check uses HasElement, so the fallback goes only one level deep.
        boolean hasChild = this.collection.ContainsKey(type.getTypeForDictionaryKey());
        if(!hasChild)
        {
            IElementType childType = type.GetListOfChildType();
            if(childType != null)
            {
                hasChild = HasElement(type.GetListOfChildType());
            }
        }
        return hasChild;
    }


    @Override
    public void AddElement(IParserElement element)
    {
        if (element != null)
        {
            // The element must report a non-null type, since its key is read without a null check.
            this.collection.Add(element.GetIElementType().getTypeForDictionaryKey(), element);
        }
    }

    @Override
    public void RemoveElement(IElementType type)
    {
        if (type != null)
        {
            this.collection.RemoveElement(type.getTypeForDictionaryKey());
        }
    }

    @Override
    public void RemoveElement(IParserElement element)
    {
        if (element != null)
        {
            IElementType type = element.GetIElementType();
            if (type != null)
            {
                this.collection.RemoveElement(type.getTypeForDictionaryKey());
            }
        }
    }

    @Override
    public IIterator GetIterator(IElementType type)
    {
        return new ParserElementsContainerDictionaryIterator(collection, type);
    }

    @Override
    public boolean IsEmpty()
    {
        return this.collection.IsEmpty();
    }

    @Override
    public IParserElement[] GetAllElements()
    {
        // Each entry is cast to a Map.Entry from a String key to a pair whose second part is the
        // element. The array follows the order in which that iterator yields entries.
        Iterator it = collection.GetIterator();
        Pair<Class<? extends IParserElement>, IParserElement> p;
        IParserElement pe;
        List<IParserElement> list = new ArrayList<IParserElement>();
        while (it.hasNext())
        {
            Map.Entry<String, Pair<Class<? extends IParserElement>, IParserElement>> p2 = (Map.Entry<String, Pair<Class<? extends IParserElement>, IParserElement>>) it.next();
            p = p2.getValue();
            pe = p.second;
            list.add(pe);
        }
        IParserElement[] back = new IParserElement[list.size()];
        list.toArray(back);
        return back;
    }

    @Override
    public int Size()
    {
        return this.collection.Size();
    }

    @Override
    public void clear()
    {
        this.collection.clear();
    }

}
