/*
 * Parses an ORGANIZER line into an iCalOrganizer. The value part is read as a mailto address and
 * stored on the element. The parameter part then goes to the inherited HandleParams, which has the
 * four parameter parsers registered in the constructor available to it.
 */
package com.norbevik.organizer;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.CnParam;
import com.norbevik.params.DirParam;
import com.norbevik.params.LanguageParam;
import com.norbevik.params.SentByParam;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.rfchelper.MailTo;
import com.norbevik.rfchelper.MailToParserRfc2368;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class OrganizerStrategieTwoZero extends ParserStrategieParam implements
		IElementParserStrategie<iCalOrganizer> {

	/**
	 * Registers the SENT-BY, CN, DIR and LANGUAGE parsers in the inherited list. They must be
	 * added here, before Parse runs, for HandleParams to use them.
	 */
	public OrganizerStrategieTwoZero() {
		super();
		getParamsParser().add(new SentByParam());
		getParamsParser().add(new CnParam());
		getParamsParser().add(new DirParam());
		getParamsParser().add(new LanguageParam());
	}

	@Override
	public void Parse(IElementVersion version, iCalOrganizer rootElement,
			String elementPartString) {
		ParserParts parts = ParseHelper.GetParserParts(elementPartString);

		// The value is read with the RFC 2368 mailto parser. setMailTo ignores a null result, so
		// the organizer then keeps its earlier address.
		MailTo mailTo = MailToParserRfc2368.parse(parts.getValuePart());
		rootElement.setMailTo(mailTo);

		// Parameters are handled after the address is set, and both steps work on the same root
		// element.
		this.HandleParams(version, rootElement, parts.getParamPart());
	}
}
