/*
 * Parses a comma-separated list of mailto values into MailTo entries held by the quoted list base
 * class, which writes each entry back inside quotes.
 */
package com.norbevik.params.base;

import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.logger.ParserLogger;
import com.norbevik.rfchelper.MailTo;
import com.norbevik.rfchelper.MailToParserRfc2368;
import com.norbevik.stringparser.ParseHelper;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public abstract class MailToListParam extends QuotedParamList<MailTo> {

	public MailToListParam(ElementTypeParam elementType, String startsWith) {
		super(elementType, startsWith);
	}

	/**
	 * Splits the given lineToParse at every break comma and parses each part as a mailto value.
	 */
	@Override
	protected void ParseConcrete(IElementVersion version, String lineToParse) {
		List<String> mailToValues = new ArrayList<String>();
		int startPos = 0;
		boolean searchNext;
		do {
			// The position is relative to the remaining substring, so it is shifted by startPos.
			// Example: for "a,b" commaPos is 1 and endPos is 1, so "a" is added and the next
			// search starts at index 2 on "b".
			int commaPos = ParseHelper.FindBreakCharPos(',', lineToParse.substring(startPos));
			searchNext = true;
			if (commaPos != -1) {
				int endPos = commaPos + startPos;
				mailToValues.add(lineToParse.substring(startPos, endPos));
				startPos = endPos + 1;
			} else {
				// The part after the last comma, or the whole line if there is no comma, ends the
				// loop. A trailing comma adds an empty part.
				mailToValues.add(lineToParse.substring(startPos));
				searchNext = false;
			}
		} while (searchNext);
		for (String currentMailTo : mailToValues) {
			String value = StringUtilsNew.RemoveSurroundingQuotes(currentMailTo);
			MailTo mailToToAdd = MailToParserRfc2368.parse(value);
			// An entry that fails to parse, or parses without finding a mailto, is logged and
			// dropped while the remaining entries are still processed.
			if (mailToToAdd != null && mailToToAdd.getFoundMailTo()) {
				AddValue(mailToToAdd);
			} else {
				ParserLogger.Warning("Could not parse mailTo:" + value);
			}
		}
	}

}
