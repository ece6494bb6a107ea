/*
 * Null-aware equality of element types: two nulls count as equal, and otherwise the first one's
 * equals decides.
 */
package com.norbevik.helper;

import com.norbevik.interfaces.IElementType;

public class ElementTypeHelper
{
    public static boolean isEqual(IElementType first, IElementType second)
    {
        return first == null ? second == null : first.equals(second);
    }
}
