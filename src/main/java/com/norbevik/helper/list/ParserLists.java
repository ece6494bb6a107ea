/*
 * Collects elements of the parsed tree that lie along a path of element types, one tree level per
 * type, and keeps those of the requested class. At each level AddChilds takes the children of the
 * wanted type. It also descends into children whose type is that type's list-of-child type, so
 * list wrappers do not use up a level. The single-type overload wraps the type in a one-entry
 * stack.
 */
package com.norbevik.helper.list;

import com.norbevik.container.ParserElementsContainer;
import com.norbevik.helper.ElementTypeHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Finds elements in the container tree by a path of types; list containers are passed through.
 */
public class ParserLists
{
    public static <T> List<T> GetAllChildsFromList(ParserElementsContainer container, IElementType type, Class<T> resultClass)
    {
        Stack<IElementType> path = new Stack<IElementType>();
        path.add(type);
        return GetAllChildsFromList(container, path, resultClass);
    }

    /**
     * @param path types from the innermost (bottom) to the outermost (top); the outermost may be the container itself
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> GetAllChildsFromList(ParserElementsContainer container, Stack path, Class<?> resultClass)
    {
        List<T> result = new ArrayList<T>();
        // Any null or empty argument yields an empty list.
        if (container == null || path == null || path.isEmpty() || resultClass == null)
        {
            return result;
        }
        List<IParserElement> current = new ArrayList<IParserElement>();
        current.add(container);
        int level = path.size() - 1;
        // Stack.get(size - 1) is the top (outermost) type; when it equals the container's own
        // type, the container itself stands for that level. A path of RDate under VEVENT, applied
        // to a VEVENT, therefore searches only one level, for RDate children.
        if (ElementTypeHelper.isEqual(container.GetIElementType(), (IElementType) path.get(level)))
        {
            level--;
        }
        // Each pass replaces the frontier with the matching children of the current elements;
        // elements that are not containers drop out.
        for (; level >= 0; level--)
        {
            List<IParserElement> next = new ArrayList<IParserElement>();
            for (IParserElement element : current)
            {
                if (element instanceof ParserElementsContainer)
                {
                    AddChilds((ParserElementsContainer) element, (IElementType) path.get(level), next);
                }
            }
            current = next;
        }
        // The class filter is applied only to the final level.
        for (IParserElement element : current)
        {
            if (resultClass.isInstance(element))
            {
                result.add((T) element);
            }
        }
        return result;
    }

    private static void AddChilds(ParserElementsContainer container, IElementType type, List<IParserElement> found)
    {
        for (IParserElement child : container.GetAllElements())
        {
            if (ElementTypeHelper.isEqual(child.GetIElementType(), type))
            {
                found.add(child);
            }
            else if (child instanceof ParserElementsContainer && type.GetListOfChildType() != null
                    && ElementTypeHelper.isEqual(child.GetIElementType(), type.GetListOfChildType()))
            {
                // Recursion keeps the same wanted type, so nested list wrappers are searched
                // through as well.
                AddChilds((ParserElementsContainer) child, type, found);
            }
        }
    }
}
