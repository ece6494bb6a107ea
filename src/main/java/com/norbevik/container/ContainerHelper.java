/*
 * Renders the elements of a ParserElementsContainer as text. The general SimpleToString copies the
 * container's elements, can move one element of each precedence type to the front and then reverse
 * the list, and joins the string forms of the printable elements with a delimiter. The other
 * overloads fill in CRLF as the delimiter and no precedence, and one of them wraps the output in
 * BEGIN: and END: lines that carry a tag.
 */
package com.norbevik.container;

import com.norbevik.helper.ElementTypeHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContainerHelper
{

    /**
     * Builds the key by appending the letter h to the type's base value for key generation; a null
     * type throws.
     */
    public static String GetDicKey(IElementType type)
    {
        return type.getBaseValueForKeyGeneration() + "h";
    }

    public static String SimpleToString(String tag, IElementVersion version, ParserElementsContainer container)
    {
        return SimpleToString(tag, version, container, null);
    }

    /**
     * The output is BEGIN:tag, CRLF, the CRLF-joined body, CRLF, then END:tag. An empty body still
     * yields both CRLFs, giving BEGIN:tag\r\n\r\nEND:tag. This overload never asks for reversal.
     */
    public static String SimpleToString(String tag, IElementVersion version,
                                        ParserElementsContainer container, IElementType[] precedenceTypes)
    {
        StringBuilder b = new StringBuilder();
        b.append("BEGIN:" + tag + "\r\n");
        b.append(SimpleToString(version, container, "\r\n", precedenceTypes, false));
        b.append("\r\nEND:" + tag);
        return b.toString();
    }

    public static String SimpleToString(IElementVersion version, ParserElementsContainer container)
    {
        return SimpleToString(version, container, "\r\n", null, false);
    }

    public static String SimpleToString(IElementVersion version,
                                        ParserElementsContainer container, String delimiter,
                                        IElementType[] precedenceTypes, boolean reverse)
    {
        IParserElement[] all = container.GetAllElements();
        List<IParserElement> list = new ArrayList<IParserElement>(Arrays.asList(all));

        int size = all.length;

        // Precedence types are walked from last to first, and each match is inserted at index 0,
        // so the types end up at the front in their listed order. With types [A,B] and elements
        // [x,b,a], B gives [b,x,a], then A gives [a,b,x]. Only the first element of each type
        // moves; later ones keep their place.
        if (precedenceTypes != null)
        {
            for (int i = precedenceTypes.length - 1; i >= 0; i--)
            {
                IElementType type = precedenceTypes[i];

                // Removing one element and adding one back keeps the list at its original size, so
                // size stays a valid bound for j.
                for (int j = 0; j < size; j++)
                {
                    IParserElement element = list.get(j);
                    if (ElementTypeHelper.isEqual(element.GetIElementType(),type))
                    {
                        list.remove(j);
                        list.add(0, element);
                        break;
                    }

                }
            }

            // reverse is only honoured when precedenceTypes is non-null.
            if (reverse)
            {
                Collections.reverse(list);
            }

        }
        StringBuilder b = new StringBuilder();
        int lengthToUse = all.length-1;
        // The delimiter goes before each printed element except the first. Skipped non-printable
        // elements leave no empty slots, and there is no leading or trailing delimiter.
        boolean printedAny = false;
        for (int i = 0; i < size; i++)
        {
            IParserElement element = list.get(i);
            if (element.isPrintable())
            {
                if (printedAny && i <= lengthToUse)
                {
                    b.append(delimiter);
                }
                b.append(element.toString(version));
                printedAny = true;
            }
        }
        return b.toString();
    }
}
