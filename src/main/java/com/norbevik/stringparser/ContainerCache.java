/*
 * Collects ParserCache entries, each a parser paired with its text, and remembers the container
 * they belong to, which may be null.
 */
package com.norbevik.stringparser;

import com.norbevik.container.ParserElementsContainer;

import java.util.ArrayList;

public class ContainerCache
{
    private ArrayList<ParserCache> parserCache = new ArrayList<ParserCache>();
    private ParserElementsContainer belongingContainer = null;
    public ContainerCache(ParserElementsContainer belongingContainer)
    {
        setBelongingContainer(belongingContainer);
    }

    public void AddParser(ParserCache parserCache)
    {
        this.parserCache.add(parserCache);
    }

    public ParserCache[] GetParserCache()
    {
        // Returns a new array in insertion order, so writing into it does not change the cache.
        return parserCache.toArray(new ParserCache[0]);
    }

    public ParserElementsContainer getBelongingContainer()
    {
        return belongingContainer;
    }

    public boolean HasCachedParser()
    {
        return !parserCache.isEmpty();
    }

    /**
     * Private, so the container is fixed once the constructor has run.
     */
    private void setBelongingContainer(ParserElementsContainer belongingContainer)
    {
        this.belongingContainer = belongingContainer;
    }

    public boolean HasBelongingContainer()
    {
        return this.belongingContainer != null;
    }
}
