package com.norbevik.stringparser;

import com.lantelin.ArrayHelper;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserParseElementCloneable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains all available parsers
 */
public abstract class ParserGenerator
{
    private static List<IParserParseElementCloneable> customParser;


    protected static void SetCustomParser(List<IParserParseElementCloneable> customParser)
    {
        if (customParser != null)
        {
            ParserGenerator.customParser = new ArrayList<>();
            ParserGenerator.customParser.addAll(customParser);
        }
    }

    protected CaseInsensitiveMap<IParserParseElementCloneable> GetFreshContainer()
    {
        return new CaseInsensitiveMap<IParserParseElementCloneable>();
    }

    public abstract CaseInsensitiveMap<IParserParseElementCloneable> GetParser();


    public abstract FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> parser, String elementName, String valuePart);


    protected void AddParser(IParserParseElementCloneable parser, CaseInsensitiveMap<IParserParseElementCloneable> parserContainer)
    {
        if (parserContainer != null)
        {
            if (ArrayHelper.HasValues(parser.GetStartsWith()))
            {
                for (String startsWith : parser.GetStartsWith())
                {
                    parserContainer.put(startsWith, parser);
                }
            }
        }
    }

    /**
     * Removes the parser with the StartWith data from the current container
     * @param parser the parser to remove
     * @param parserContainer The container to remove the parser from
     */
    protected void RemoveParser(IParserParseElementCloneable parser, CaseInsensitiveMap<IParserParseElementCloneable> parserContainer)
    {
        if(parserContainer != null)
        {
            if(ArrayHelper.HasValues(parser.GetStartsWith()))
            {
                //as startWith can be multiple types we must remove all types
                for (String startsWith : parser.GetStartsWith())
                {
                    parserContainer.remove(startsWith);
                }
            }
        }
    }

    /**
     * Removes all elements from the container that correspond to the type definition
     * @param elementType the element type to remove
     * @param parserContainer The container the parser should be removed from
     */
    protected void RemoveParser(IElementType elementType, CaseInsensitiveMap<IParserParseElementCloneable> parserContainer)
    {
        if(parserContainer != null && elementType != null)
        {
            //as the data is stored by their name, its better to iterate over all elements to remove
            Iterator<IParserParseElementCloneable> parserIterator = parserContainer.values().iterator();
            while (parserIterator.hasNext())
            {
                IParserParseElementCloneable parser = parserIterator.next();
                IElementType childTypes = elementType.GetListOfChildType();
                if (childTypes != null && parser.GetIElementType() == childTypes)
                {
                    //the parser is of the list child type of the element type, so remove it
                    parserIterator.remove();
                }
                else if (parser.GetIElementType() == elementType)
                {
                    parserIterator.remove();
                }
            }
        }
    }

    protected void AddParser(IParserParseElementCloneable parser, CaseInsensitiveMap<IParserParseElementCloneable> parserContainer, String startsWith)
    {
        parserContainer.put(startsWith, parser);
    }


}
