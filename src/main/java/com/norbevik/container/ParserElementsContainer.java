/*
 * Defines the abstract base for parser elements that hold child elements. Storage, lookup and
 * removal are left to subclasses, and bulk adding, merging, typed child queries, replacement and
 * recursive removal are built on top of those abstract operations. Merging and deep removal
 * descend into child containers, so a whole tree of containers can be combined or pruned from its
 * root.
 */
package com.norbevik.container;

import com.lantelin.ArrayHelper;
import com.norbevik.base.ParserElement;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ParserElementsContainer extends ParserElement
{
    public ParserElementsContainer(IElementType type)
    {
        super(type);
    }
    public abstract boolean HasElement(IElementType type);
    public abstract void AddElement(IParserElement element);
    public abstract void RemoveElement(IElementType type);
    public abstract void RemoveElement(IParserElement element);
    public abstract IIterator GetIterator(IElementType type);
    public abstract boolean IsEmpty();
    public abstract IParserElement[] GetAllElements();
    public abstract int Size();
    public abstract void clear();

    /**
     * A null or empty array is ignored. Each entry goes through AddElement, so null entries are
     * handled the way the subclass handles them.
     */
    public void AddAllElements(IParserElement[] elements)
    {
        if(elements != null && elements.length>0)
        {
            for (IParserElement element : elements)
            {
                AddElement(element);
            }
        }
    }

    /**
     * A null collection is ignored; entries are added in the collection's iteration order.
     */
    public void AddAllElements(Collection<IParserElement> elements)
    {
        if(elements != null)
        {
            for(IParserElement e : elements)
            {
                AddElement(e);
            }
        }
    }

    /**
     * This container may already hold a container of newContainer's type. If so, only the first
     * one the iterator yields is taken out, and its children are moved into newContainer, with
     * nested containers merged recursively by the same rule. newContainer is then added in its
     * place. Without a match, newContainer is simply added.
     */
    public void AddAndMergeContainer(ParserElementsContainer newContainer)
    {
        if(newContainer == null)
        {
            return;
        }
        IIterator it = this.GetIterator(newContainer.GetIElementType());
        if(it.hasNext())
        {
            ParserElementsContainer pp = it.next(ParserElementsContainer.class);
            IParserElement[] list = pp.GetAllElements();
            this.RemoveElement(pp);
            for(IParserElement pe : list)
            {
                if(pe instanceof ParserElementsContainer)
                {
                    newContainer.AddAndMergeContainer((ParserElementsContainer)pe);
                } else {
                    newContainer.AddElement(pe);
                }
            }
        }
        this.AddElement(newContainer);
    }
    /**
     * Returns an empty list when either argument is null. Otherwise the lookup is left to
     * ParserLists.GetAllChildsFromList, with this container as the root.
     */
    public <T extends  ParserElement> List<T> getElements(IElementType childToCheck, Class<T> tClass)
    {
        List<T> back = new ArrayList<T>();
        if(childToCheck == null || tClass == null)
        {
            return back;
        }
        back = ParserLists.GetAllChildsFromList(this,childToCheck,tClass);
        return back;
    }

    /**
     * Does nothing when fw is null. Null entries in the looked-up list are skipped rather than
     * passed to fw.
     */
    public <T extends  ParserElement>void forEach(IElementType childToCheck, Class<T> tClass,IApply<T> fw)
    {
        if(fw == null)
        {
            return;
        }

        List<T> list = getElements(childToCheck,tClass);
        for(ParserElement pe : list)
        {
            if(pe != null)
            {
                fw.apply((T) pe);
            }

        }
    }

    /**
     * What this replaces depends on the subclass's RemoveElement. A container that matches by type
     * drops whatever is stored under the element's type before adding it. A container that matches
     * by reference only moves the same instance to the end.
     */
    public void OverrideElement(IParserElement element)
    {
        if(element != null)
        {
            RemoveElement(element);
            AddElement(element);
        }
    }

    /**
     * Removal in this container happens first and the children are read afterwards, so the removed
     * element itself is not descended into. Each remaining child container then repeats the
     * removal below itself.
     */
    public void RemoveDeep(IParserElement element)
    {
        RemoveElement(element);
        IParserElement[] elements = this.GetAllElements();
        if(ArrayHelper.HasValues(elements))
        {
            for(IParserElement child:elements)
            {
                if(child instanceof ParserElementsContainer)
                {
                    ((ParserElementsContainer) child).RemoveDeep(element);
                }
            }
        }

    }
}
