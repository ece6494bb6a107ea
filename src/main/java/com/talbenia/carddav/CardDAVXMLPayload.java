/*
 * Builds the XML bodies of CardDAV PROPFIND and REPORT requests by plain string concatenation,
 * each starting with the same XML declaration. The two multiget variants share GetMultiget and
 * differ only in whether card data is requested along with etags. The href list comes from
 * GetDHrefUris in the base class.
 */
package com.talbenia.carddav;

import com.talbenia.webdavbase.XMLPayloadBase;

import java.util.List;

/**
 * The XML bodies of the CardDAV PROPFIND/REPORT requests (RFC 6352).
 */
public class CardDAVXMLPayload extends XMLPayloadBase {

	private static final String XML_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Ends with '>' so that, appended after a root element name, it also closes that opening tag;
	 * the C prefix is bound to the CardDAV namespace.
	 */
	private static final String NAMESPACES = " xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\">";

	public static String GetPropFindSupportedAddressData() {
		return XML_START + "<D:propfind" + NAMESPACES + "<D:prop><C:supported-address-data/></D:prop></D:propfind>";
	}

	public String GetReportAllPayload() {
		return XML_START + "<C:addressbook-query" + NAMESPACES + "<D:prop><D:getetag/><C:address-data/></D:prop></C:addressbook-query>";
	}

	public String GetPropFindBaseObjects() {
		// Declares only the DAV namespace inline instead of using NAMESPACES, because it asks for
		// no CardDAV property.
		return XML_START + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:getetag/><D:resourcetype/></D:prop></D:propfind>";
	}

	public String GetReportPayloadForSpecificURIs(List<String> uris) {
		return GetMultiget("<C:address-data/>", uris);
	}

	public String GetReportEtagOnlyPayloadForSpecificURIs(List<String> uris) {
		// An empty string leaves only getetag inside prop, so the server answers with etags and no
		// card bodies.
		return GetMultiget("", uris);
	}

	private String GetMultiget(String additionalProperties, List<String> uris) {
		return XML_START + "<C:addressbook-multiget" + NAMESPACES + "<D:prop><D:getetag/>" + additionalProperties + "</D:prop>"
				+ GetDHrefUris(uris) + "</C:addressbook-multiget>";
	}
}
