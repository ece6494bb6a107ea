/*
 * Builds a parser map from a subclass's defaults and then reshapes it with configuration. Extra
 * parser classes are instantiated and added, listed element types are removed, and finally any
 * parser whose type is not whitelisted is dropped. GetParser runs these steps on each call,
 * applying the configuration to whatever GetDefaultParser returns.
 */
package com.norbevik.stringparser;

import com.lantelin.ListHelper;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.logger.ParserLogger;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.parserconfiguration.SingleParserConfig;

import java.util.Iterator;
import java.util.List;

/**
 * Extension of the parser generator that supports the {@link com.norbevik.parserconfiguration.ParserConfiguration}
 */
public abstract class ConfigSupportedParserGeneratorHelper extends ParserGenerator
{
    /**
     * The three lists stay null when the object is built with the no-argument constructor or with
     * a null configuration.
     */
    private List<SingleParserConfig> additonalParsers;

    private List<IElementType> removedParsers;

    private List<IElementType> whitelistedParsers;

    public ConfigSupportedParserGeneratorHelper()
    {
    }

    public ConfigSupportedParserGeneratorHelper(ExtracterParserConfiguration parserConfiguration)
    {
        if (parserConfiguration != null)
        {
            this.additonalParsers = parserConfiguration.getAdditonalParsers();
            this.removedParsers = parserConfiguration.getRemovedParsers();
            this.whitelistedParsers = parserConfiguration.getWhiteListedParsers();
        }
    }

    /**
     * applies the config changes to the container depending on what is configured
     */
    private void ApplyParserConfiguration(CaseInsensitiveMap<IParserParseElementCloneable> parserMap)
    {
        try
        {
            if (ListHelper.HasValues(additonalParsers))
            {
                for (SingleParserConfig additionalParser : additonalParsers)
                {
                    // Each extra parser class needs a no-argument constructor. One failing class
                    // stops the rest of the additions, but not the removal or whitelist steps,
                    // which have their own try blocks.
                    IParserParseElementCloneable parser = (IParserParseElementCloneable) additionalParser.getParserElement().newInstance();
                    AddParser(parser, parserMap);
                }
            }
        }
        catch (Exception e)
        {
            ParserLogger.Log(e, "Error configuring additonal parser!");
        }

        try
        {
            if (ListHelper.HasValues(removedParsers))
            {
                for (IElementType removedParser : removedParsers)
                {
                    RemoveParser(removedParser, parserMap);
                }
            }
        }
        catch (Exception e)
        {
            ParserLogger.Log(e, "Error configuring removed parser!");
        }

        try
        {
            // Whitelisting runs last, so parsers added above are dropped as well unless their type
            // is listed.
            if (ListHelper.HasValues(whitelistedParsers) && parserMap != null)
            {
                // Removal goes through the iterator so entries can be deleted while walking the
                // values.
                Iterator<IParserParseElementCloneable> parserIterator = parserMap.values().iterator();
                while (parserIterator.hasNext())
                {
                    IParserParseElementCloneable cloneable = parserIterator.next();
                    IElementType elementType = cloneable.GetIElementType();
                    if (elementType != null)
                    {
                        IElementType listOfChild = elementType.GetListOfChildType();
                        boolean remove = true;
                        // A parser survives when either its own type or the type from
                        // GetListOfChildType is on the whitelist. Parsers with no type are never
                        // removed here.
                        if (whitelistedParsers.contains(elementType) || whitelistedParsers.contains(listOfChild)) remove = false;
                        if (remove)
                        {
                            //a parser type which is not on the whitelist, so remove it
                            parserIterator.remove();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ParserLogger.Log(e, "Error configuring whitelisted parser!");
        }
    }

    /**
     * This method can be implemented to return the default parsers available for the parser generator.
     *
     * @return a map with the generated parser
     */
    protected abstract CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser();

    @Override
    public CaseInsensitiveMap<IParserParseElementCloneable> GetParser()
    {
        // Defaults must be fetched before the configuration is applied; the config steps edit this
        // map in place and the same map is returned.
        CaseInsensitiveMap<IParserParseElementCloneable> parsers = GetDefaultParser();
        ApplyParserConfiguration(parsers);
        return parsers;
    }
}
