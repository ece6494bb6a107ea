/*
 * Splits an RRULE value into its parts and finds a parser for each by the key before '='. That
 * parser reads the whole part, and the resulting element is added to the rule's container.
 */
package com.norbevik.rrule;

import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.parsergenerators.RRuleParserGenerator;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class iCalRruleStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalRrule>
{
    @Override
    public void Parse(IElementVersion ElementVersion, iCalRrule ValueToParse, String StringToParse)
    {
        RRuleParserGenerator _ParserGen = new RRuleParserGenerator();
        CaseInsensitiveMap<IParserParseElementCloneable> _Parser = _ParserGen.GetParser();
        ParserParts _RRuleParts = ParseHelper.GetParserParts(StringToParse);
        //split on ';' that is not escaped with a backslash
        String[] _RRuleSingleParts = _RRuleParts.getValuePart().split("((?<!\\\\);)");
        for (String _RRulePart : _RRuleSingleParts)
        {
            // A part like "COUNT=3" gives the key "COUNT", while a part with no '=' uses its whole
            // text as the key.
            String _RRuleType = _RRulePart.split("=")[0];
            FoundParser _FoundParser = _ParserGen.TryGetParser(_Parser, _RRuleType, _RRulePart);
            // Parts whose key has no parser are skipped without a warning. The parsing object and
            // the added object can differ, so both are taken from the FoundParser.
            if(_FoundParser != null && _FoundParser.hasParser())
            {
                _FoundParser.getParserToParse().Parse(ElementVersion, _RRulePart);
                ValueToParse.getContainer().AddElement(_FoundParser.getParserToAdd());
            }
        }
    }
}
