/*
 * Represents an organizer entry made of a MailTo address plus parameters. ParseConcrete hands the
 * raw line to a new OrganizerStrategieTwoZero, which stores the address through setMailTo and the
 * parameters through the inherited base. toStringConcrete then reassembles the tag, the parameters
 * and the address.
 */
package com.norbevik.organizer;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.rfchelper.MailTo;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalOrganizer extends ParamParserSpecializedBase
		implements IParserParseElementCloneable {
	private MailTo mailTo;

	public iCalOrganizer() {
		super(ElementTypeChilds.Organizer, "ORGANIZER");
		// Starts with a non-null MailTo built with false, so getMailTo and toStringConcrete can
		// dereference the field before any parse.
		this.mailTo = new MailTo(false);
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		// Returns a new organizer that holds only the default MailTo from the constructor. Nothing
		// is copied from this instance.
		iCalOrganizer result = new iCalOrganizer();
		return result;
	}

	public MailTo getMailTo() {
		return this.mailTo;
	}

	public boolean hasValidMailTo() {
		// Returns true only when an address is present and its getFoundMailTo reports true. A null
		// field yields false.
		return this.mailTo != null ? this.mailTo.getFoundMailTo() : false;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String partString) {
		IElementParserStrategie<iCalOrganizer> parseStrategie = new OrganizerStrategieTwoZero();
		parseStrategie.Parse(version, this, partString);
	}

	public void setMailTo(MailTo mailTo) {
		// A null argument is ignored, so this setter can never make mailTo null. That keeps
		// toStringConcrete from dereferencing null.
		if (mailTo != null) {
			this.mailTo = mailTo;
		}
	}

	@Override
	protected String toStringConcrete(IElementVersion version) {
		String result = "";

		// Builds the start tag at index 0, then the parameter text, then a colon, then the address
		// string. Parameters therefore always sit before the colon, as in ORGANIZER, then the
		// params, then :, then the address.
		result = StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0)
				+ this.paramsToString(version) + ":"
				+ this.getMailTo().tovCardOriCalendarString();
		return result;
	}

}
