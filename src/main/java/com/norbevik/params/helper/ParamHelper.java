/*
 * Searches the parameters of a parser element, including parameters inside nested containers, for
 * an enum parameter that holds a given enum constant.
 */
package com.norbevik.params.helper;

import com.norbevik.base.ParserElementWithParams;
import com.norbevik.container.ParserElementsContainer;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.params.base.EnumParam;

import java.util.Stack;

public class ParamHelper {
	/**
	 * Check recursive if a parser element has a specific enum param.
	 */
	public static boolean containsEnumParam(ParserElementWithParams parserElement,
			Enum value) {
		boolean found = false;
		if (parserElement == null || value == null) {
			return found;
		}
		ParserElementsContainerDictionary params = parserElement.getParams();
		if (params == null) {
			return found;
		}
		// An explicit stack walks nested containers depth-first without recursion. Containers are
		// expanded, only EnumParam leaves are compared, and all other element kinds are skipped.
		Stack<IParserElement> elementsToCheck = new Stack<IParserElement>();
		elementsToCheck.push(params);
		while (!elementsToCheck.isEmpty()) {
			IParserElement currentElement = elementsToCheck.pop();
			if (currentElement instanceof ParserElementsContainer) {
				for (IParserElement containerParamElement : ((ParserElementsContainer)currentElement)
						.GetAllElements()) {
					elementsToCheck.push(containerParamElement);
				}
			} else if (currentElement instanceof EnumParam) {
				// Uses the constant's equals method, and the first match returns true at once. If
				// no param matches, the loop ends with an empty stack and false is returned.
				if (value.equals(((EnumParam) currentElement).getValue())) {
					return true;
				}
			}
		}
		return found;
	}
}
