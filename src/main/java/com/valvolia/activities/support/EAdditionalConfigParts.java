/*
 * Names the placeholder tokens that can appear in a configuration URL. Each constant wraps its
 * name in dollar signs, so DomainOrIP yields $DomainOrIP$, which toString also returns.
 */
package com.valvolia.activities.support;

public enum EAdditionalConfigParts {
    DomainOrIP("DomainOrIP"),
    DomainOrIPAndPort("DomainOrIPAndPort"),
    UserAccount("UserAccount"),
    SystemName("SystemName");

    private final String PartIdentifier = "$";
    private final String urlPartIdentifier;

    EAdditionalConfigParts(String urlPart) {
        this.urlPartIdentifier = PartIdentifier + urlPart + PartIdentifier;
    }

    public String getUrlPart() {
        return this.urlPartIdentifier;
    }

    @Override
    public String toString() {
        return this.getUrlPart();
    }
};
