/*
 * Holds the namespace identifier and namespace-specific string of a URN, each with a found flag,
 * and writes them as urn:NID:NSS.
 */
package com.norbevik.rfchelper;

public class URN {
    private boolean foundUrn;
    public boolean foundUrn() {
        return foundUrn;
    }
    public void setFoundUrn(boolean found) {foundUrn = found;}

    private String namespaceIdentifier;
    public String getNamespaceIdentifier() {
        return namespaceIdentifier;
    }
    public void setNamespaceIdentifier(String namespaceIdentifier) {
        this.namespaceIdentifier = namespaceIdentifier;
    }

    private String namespaceSpecificString;
    public String getNamespaceSpecificString() {
        return namespaceSpecificString;
    }
    public void setNamespaceSpecificString(String namespaceSpecificString) {
        this.namespaceSpecificString = namespaceSpecificString;
    }

    private boolean foundNSS;
    public boolean foundNSS() {
        return foundNSS;
    }
    public void setFoundNSS(boolean foundNss) {
        this.foundNSS = foundNss;
    }

    private boolean foundNDI;
    public boolean foundNDI() {
        return foundNDI;
    }
    public void setFoundNDI(boolean foundNDI) {
        this.foundNDI = foundNDI;
    }

    public String tovCardOriCalendarString()
    {
        StringBuilder result = new StringBuilder();
        // Both colons are written whenever the URN was found, even if a part is absent, so an
        // identifier of isbn alone gives urn:isbn:. If the URN was not found, the result is an
        // empty string.
        if (foundUrn()) {
            result.append("urn");
            result.append(":");
            // Each value is written only when its flag is set, whatever the field holds.
            if (foundNDI()) {
                result.append(this.getNamespaceIdentifier());
            }
            result.append(":");
            if (foundNSS()) {
                result.append(this.getNamespaceSpecificString());
            }
        }
        return result.toString();
    }

}
