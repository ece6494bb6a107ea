/*
 * Adds an optional child container to a dictionary container, supplied by the subclass through
 * ReturnOrInitChildContainer. The add and remove helpers skip a null container, and
 * hasChildEntries reports false for it. The child is exposed as one extra element rather than
 * merged into the root's elements.
 */
package com.norbevik.container;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;

public abstract class ParserElementsContainerDictionaryWithChilds<ChildContainerType extends ParserElementsContainer> extends ParserElementsContainerDictionary
{
    public ParserElementsContainerDictionaryWithChilds(IElementType type)
    {
        super(type);
    }

    public abstract ChildContainerType ReturnOrInitChildContainer();

    public boolean hasChildEntries()
    {
        ChildContainerType childContainer = ReturnOrInitChildContainer();
        return childContainer != null && childContainer.IsEmpty() == false;
    }

    public void AddToChildContainer(IParserElement element)
    {
        ChildContainerType childContainer = ReturnOrInitChildContainer();
        if(childContainer != null)
        {
            childContainer.AddElement(element);
        }
    }

    public void RemoveFromChildContainer(IElementType type)
    {
        ChildContainerType childContainer = ReturnOrInitChildContainer();
        if(childContainer != null)
        {
            childContainer.RemoveElement(type);
        }
    }

    @Override
    public IParserElement[] GetAllElements()
    {
        IParserElement[] allFromRoot = super.GetAllElements();
        if(hasChildEntries())
        {
            // The child is appended as a single trailing element: 3 root elements give an array of
            // 4 with the child at index 3, and an empty child is left out.
            int length = allFromRoot.length+1;
            IParserElement[] back = new IParserElement[length];
            System.arraycopy(allFromRoot,0,back,0,allFromRoot.length);
            back[length-1] = ReturnOrInitChildContainer();
            return back;
        }

        return allFromRoot;
    }

    @Override
    public void clear()
    {
        super.clear();
        // An empty or null child container is left untouched.
        if(hasChildEntries())
        {
            ChildContainerType childContainer = ReturnOrInitChildContainer();
            childContainer.clear();
        }
    }
}
