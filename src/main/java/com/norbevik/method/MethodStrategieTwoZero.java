/*
 * Parses a calendar METHOD line for an iCalMethod by splitting it with ParseHelper and storing
 * only the value part on the element.
 */
package com.norbevik.method;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class MethodStrategieTwoZero extends ParserStrategieParam implements
		IElementParserStrategie<iCalMethod> {

	public MethodStrategieTwoZero() {
	}

	@Override
	public void Parse(IElementVersion version, iCalMethod rootElement,
			String elementPartString) {
		// Only the value part is used: for a line like METHOD:REQUEST, REQUEST is what gets
		// stored. Any parameter part is not read here.
		ParserParts parts = ParseHelper.GetParserParts(elementPartString);
		rootElement.setMethod(parts.getValuePart());
	}

}
