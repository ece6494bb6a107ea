/*
 * Yields at most one element: the value stored in a NameValueCollection under the key of the given
 * element type. After the first next call, hasNext reports false and next returns null, even if
 * that first read found nothing.
 */
package com.norbevik.container;

import com.norbevik.interfaces.IElementType;

public class ParserElementsContainerDictionaryIterator implements IIterator
{
    private IElementType type;
    private boolean hasExtractedElement = false;
    private NameValueCollection collection;

    public ParserElementsContainerDictionaryIterator(NameValueCollection collection, IElementType type)
    {
        this.collection = collection;
        this.type = type;
    }

    @Override
    public boolean hasNext()
    {
        return this.hasExtractedElement ? false : this.collection.ContainsKey(this.type.getTypeForDictionaryKey());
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
        if (!this.hasExtractedElement)
        {
            // Set before the read so that a failed lookup still ends iteration.
            this.hasExtractedElement = true;
            back = this.collection.TryGetValue(this.type.getTypeForDictionaryKey(),c,typeCheck);
        }
        return back;
    }
}
