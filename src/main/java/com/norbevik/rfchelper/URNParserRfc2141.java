/*
 * Splits a string beginning with "URN" in any case into a namespace identifier and a
 * namespace-specific string, storing each part and its found flag on a URN that getParsedUrn
 * returns after TryParseURN.
 */
package com.norbevik.rfchelper;

import com.valretor.StringUtilsNew;

public class URNParserRfc2141 {
    private URN parsedUrn;

    public URNParserRfc2141() {

    }

    //for a local URN like this urn:{PRIVATE-AND-LOCAL}
    public void TryParseURN(String uri)
    {
        // Each call replaces the earlier result, so getParsedUrn reflects only the latest input.
        setParsedUrn(new URN());
        if (uri.toUpperCase().startsWith("URN"))
        {
            getParsedUrn().setFoundUrn(true);
            // Drops everything through the first colon; with no colon, indexOf returns -1 and the
            // whole string is kept.
            uri = uri.substring(uri.indexOf(':') + 1);
            if (!StringUtilsNew.IsNullOrEmpty(uri))
            {
                int firstColon = uri.indexOf(':');
                if (firstColon != -1)
                {
                    String ndi = uri.substring(0, firstColon);
                    getParsedUrn().setNamespaceIdentifier(ndi);
                    getParsedUrn().setFoundNDI(true);
                }
                // This repeats the firstColon search, so for "urn:isbn:0451450523" both are 4,
                // giving NDI "isbn" and NSS "0451450523".
                int secondColon = uri.indexOf(':');
                if (secondColon != -1)
                {
                    String nss = uri.substring(secondColon + 1);
                    getParsedUrn().setNamespaceSpecificString(nss);
                    getParsedUrn().setFoundNSS(true);
                }
            }
        }
    }

    public URN getParsedUrn() {
        return parsedUrn;
    }

    private void setParsedUrn(URN _parsedUrn) {
        parsedUrn = _parsedUrn;
    }


}
