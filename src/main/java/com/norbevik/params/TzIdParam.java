/*
 * Handles the TZID parameter as a plain identifier string. Parsing takes the second field of an
 * equals-sign split. Output wraps the identifier in quotes only when
 * StringUtilsNew.AddSurroundingQuotesIfNecessary decides to. Equality and hashing depend on tzid
 * alone, so two instances with the same identifier match in hash-based collections.
 */
package com.norbevik.params;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class TzIdParam extends ParserParseElement {

	private String tzid;

	public TzIdParam() {
		super(ElementTypeParam.TZID, "TZID");
	}

	public String getTzid() {
		return tzid;
	}

	public void setTzid(String tzid) {
		this.tzid = tzid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Because the classes are compared with getClass, an instance of a subclass never equals a
		// plain TzIdParam, even when the tzid values match.
		if (o == null || getClass() != o.getClass())
			return false;

		TzIdParam tzIdParam = (TzIdParam) o;

		return StringUtilsNew.Equals(tzid, tzIdParam.tzid);

	}

	@Override
	public int hashCode() {
		// A null tzid hashes to 0. Otherwise the hash is the string's own hash, so equal
		// identifiers give equal hashes.
		return tzid != null ? tzid.hashCode() : 0;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		String result = "";

		result = StringUtilsNew.GetStringIfPossible(
				this.GetStartsWith(), 0)
				+ "="
				+ StringUtilsNew.AddSurroundingQuotesIfNecessary(StringUtilsNew.ReturnStringOrNothing(this
				.getTzid()));

		return result;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String partString) {
		// There is no split limit, so TZID=Zone gives Zone, and an identifier containing an equals
		// sign is cut off at it. Input without an equals sign leaves tzid unchanged.
		String[] keyValuePair = partString.split("=");
		if (keyValuePair != null && keyValuePair.length >= 2) {
			this.setTzid(keyValuePair[1]);
		}
	}

}
