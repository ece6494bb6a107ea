package com.norbevik.stringparser;

import com.valretor.StringUtilsNew;

/**
 * All actions related to the string parsing
 */
public class ParseHelper
{
    public static String RemoveStartInvariant(String replaceStart, String toParse)
    {
        if (toParse.toUpperCase().startsWith(replaceStart.toUpperCase()))
        {
            toParse = toParse.substring(replaceStart.length());
            if (toParse.startsWith(":") || toParse.startsWith(";"))
            {
                toParse = toParse.substring(1);
            }
        }
        return toParse;
    }

    /**
     * A normal parser part starts with a part that defines that type an params used - afterwards with ":" the values will be defined.
     * This method returns the position of the ":" - which is the break position
     */
    public static int GetParamsBreakPoint(String value)
    {
        int breakPoint = FindBreakCharPos(':', value);
        if (breakPoint == -1)
        {
            //there was no break point found
            breakPoint = 0;
        }
        return breakPoint;
    }

    /**
     * Searches for the end point of a type description which is defined as PROPERTYNAME[;][PARAMETER]:[VALUES]
     * The end point defines the end of the property name type stuff and the start of the parameters
     */
    public static int GetTypeDefinitionEndPoint(String typeDefinition)
    {
        final int MaxIndex = 20;
        return StringUtilsNew.SeachForChar(new char[]{';', ':'}, MaxIndex,
                new char[]{':', ';'}, typeDefinition);
    }

    /**
     * Splits the parser params into two parts, the main part and the parameter part
     */
    public static ParserParts GetParserParts(String parserParams)
    {
        String ParamsPart = "";
        String ValuePart;
        if (!StringUtilsNew.IsNullOrEmpty(parserParams))
        {
            int breakPoint = GetParamsBreakPoint(parserParams);
            String typePart;
            if (breakPoint != 0)
            {
                //a param are available, so get the parts
                ValuePart = parserParams.substring(breakPoint + 1);
                typePart = parserParams.substring(0, breakPoint);
            }
            else
            {
                //there is no param defined as the separator char : was not found
                ValuePart = StringUtilsNew.ReturnStringOrDefault(parserParams, "");
                typePart = "";
            }
            int endPoint = GetTypeDefinitionEndPoint(typePart);
            if (endPoint != -1)
            {
                ParamsPart = typePart.substring(endPoint + 1);
            }
        }
        else
        {
            ValuePart = "";
        }
        return new ParserParts(ParamsPart, ValuePart);
    }

    /**
     * This method tries to find the correct break char for the split.
     * Break chars inside the first pair of double quotes are skipped; if no break char was found, -1 is returned
     */
    public static int FindBreakCharPos(char breakChar, String doubleCotesStatement)
    {
        if (doubleCotesStatement == null) return -1;
        int charPos = doubleCotesStatement.indexOf(breakChar);
        boolean validPos = false;
        boolean hasDoubleCotes = doubleCotesStatement.contains("\"");
        if (!hasDoubleCotes || doubleCotesStatement.indexOf("\"") > charPos)
        {
            //there are no double cotes or the break char comes before the first double cotes
            validPos = true;
        }
        else if (charPos != -1)
        {
            //the first double cotes came before the charPos
            int openPos = 0; //open pos for closing double cotes
            boolean isInDoubleCotes = false;
            for (int i = 0; i < doubleCotesStatement.length(); i++)
            {
                char current = doubleCotesStatement.charAt(i);
                if (current == '\"')
                {
                    //we are in a double cotes
                    if (!isInDoubleCotes)
                    {
                        isInDoubleCotes = true;
                        openPos = i;
                    }
                    else
                    {
                        //skip all break chars between openPos and the closing double cotes
                        boolean isValid;
                        do
                        {
                            isValid = true;
                            if (charPos > openPos && charPos < i)
                            {
                                //the found breaking char is inside the double cotes, so search for the next one
                                isValid = false;
                                charPos++; //ensure that the same char is not found again
                                charPos = doubleCotesStatement.indexOf(breakChar, charPos);
                            }
                        }
                        while (!isValid);
                        validPos = true;

                        isInDoubleCotes = false;
                        openPos = 0;
                    }

                    if (validPos)
                    {
                        //the break char was found and its not inside quotes
                        break;
                    }
                }
            }
        }

        if (validPos)
        {
            return charPos;
        }
        else
        {
            return -1; //break char not found
        }
    }

    public static String RemoveStartEndQuotes(String value)
    {
        if (value != null)
        {
            if (value.startsWith("\""))
            {
                value = value.substring(1);
            }
            if (value.endsWith("\""))
            {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public static String ReplaceCircumflexParamEscapes(String parseString)
    {
        parseString = parseString.replace("^n", System.getProperty("line.separator"));
        parseString = parseString.replace("^'", "\"");
        parseString = parseString.replace("^^", "^");
        return parseString;
    }
}
