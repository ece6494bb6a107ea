/*
 * Extends the sub-element list parser so that a ParserConfiguration travels down the parser tree.
 * When sub parsers are rebuilt, the ones that also support configuration receive the same config
 * through their constructor, while plain ones are created without it. The static helpers pick the
 * add, remove and whitelist lists for one parser type out of the configuration. They wrap those
 * lists in an ExtracterParserConfiguration, which subclasses can hand to a config-aware parser
 * generator.
 */
package com.norbevik.stringparser;

import com.lantelin.ListHelper;
import com.norbevik.container.ParserElementsContainer;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserType;
import com.norbevik.logger.ParserLogger;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parserconfiguration.SingleParserConfig;

import java.util.List;

/**
 * A list of other parsers
 */
public abstract class ConfigSupportSubElementListParser<baseContainer extends ParserElementsContainer, parentContainer extends ParserElementsContainer>
        extends SubElementListParser<baseContainer, parentContainer>
{
    /**
     * May be null; in that case sub parsers are rebuilt by the base class and no config is passed
     * on.
     */
    private ParserConfiguration parserConfig;

    public ConfigSupportSubElementListParser(String startsWith, List<Class<? extends SubElementListParser>> subElementClassTypes,
                                             ParserGenerator generator, Class<baseContainer> baseContainer,
                                             ParserConfiguration parserConfig)
    {
        super(startsWith, subElementClassTypes, generator, baseContainer);
        this.parserConfig = parserConfig;
    }

    public ConfigSupportSubElementListParser(String startsWith, String secondStartsWith, List<Class<? extends SubElementListParser>>
            subElementClassTypes, ParserGenerator generator, Class<baseContainer> baseContainer, ParserConfiguration parserConfig)
    {
        super(startsWith, secondStartsWith, subElementClassTypes, generator, baseContainer);
        this.parserConfig = parserConfig;
    }

    @Override
    protected void RefreshSubElementInstances()
    {
        if (parserConfig != null)
        {
            try
            {
                // Existing instances are dropped first, so each refresh builds a complete new set
                // from subElementClassTypes.
                subElementInstances.clear();
                if (ListHelper.HasValues(subElementClassTypes))
                {
                    for (Class<? extends SubElementListParser> subElementClass : subElementClassTypes)
                    {
                        // The check is by class type, so any subclass of this class counts as
                        // config-aware. Such classes must offer a public constructor taking only a
                        // ParserConfiguration, and the others a no-argument constructor, or the
                        // reflection call throws.
                        if (ConfigSupportSubElementListParser.class.isAssignableFrom(subElementClass))
                        {
                            //a sub parser which supports the config is available, so we must pass the config as parameter
                            SubElementListParser<?, ?> subParser = subElementClass.getConstructor(ParserConfiguration.class).newInstance(parserConfig);
                            subElementInstances.add(subParser);
                        }
                        else
                        {
                            //parser without config support
                            SubElementListParser<?, ?> subParser = subElementClass.newInstance();
                            subElementInstances.add(subParser);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any reflection failure ends the loop early, leaving only the parsers created
                // before it; the error is logged, not rethrown.
                ParserLogger.Log(e, "Error during refreshing sub elements!");
            }
        }
        else
        {
            super.RefreshSubElementInstances();
        }
    }

    /**
     * @return a configuration helper instance with the configurations for a supported parser
     */
    protected static ExtracterParserConfiguration getExtracterParserConfiguration(ParserConfiguration configuration, IParserType type)
    {
        // Returns null when either argument is null. ConfigSupportedParserGeneratorHelper accepts
        // that null and then leaves its three lists unset.
        return configuration != null && type != null ?
                new ExtracterParserConfiguration(getAdditionalSupportedParsers(configuration, type),
                        getRemovedParser(configuration, type),
                        getWhitelist(configuration, type)) : null;
    }

    private static List<SingleParserConfig> getAdditionalSupportedParsers(ParserConfiguration configuration, IParserType type)
    {
        // Each helper repeats the null check, so it can also be called on its own; the lookup is
        // keyed by parser type.
        return configuration != null && type != null ? configuration.getAdditionalSupportedParsers().getValue(type) : null;
    }

    private static List<IElementType> getRemovedParser(ParserConfiguration configuration, IParserType type)
    {
        return configuration != null && type != null ? configuration.getRemovedParsers().getValue(type) : null;
    }

    private static List<IElementType> getWhitelist(ParserConfiguration configuration, IParserType type)
    {
        return configuration != null && type != null ? configuration.getWhitelistedParsers().getValue(type) : null;
    }
}
