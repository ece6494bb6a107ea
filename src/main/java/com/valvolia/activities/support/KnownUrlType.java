/*
 * Pairs a URL placeholder kind with a localized name for display. getUrlPartIdentifier delegates
 * to the enum, so a DomainOrIP part yields $DomainOrIP$, while getUrlPartLocalizedName returns the
 * text given at construction.
 */
package com.valvolia.activities.support;

import java.io.Serializable;

public class KnownUrlType implements Serializable{
	private static final long serialVersionUID = -709082495055963468L;
	
	private final String UrlPartLocalizedName;
	private final EAdditionalConfigParts partType;
	
	public KnownUrlType(EAdditionalConfigParts partType, String localizedName) {
		this.UrlPartLocalizedName = localizedName;		
		this.partType = partType;
	}

	public EAdditionalConfigParts getPartType(){
		return this.partType;
	}
	
	public String getUrlPartIdentifier() {
		return partType.getUrlPart();
	}
	
	public String getUrlPartLocalizedName() {
		return UrlPartLocalizedName;
	}	
}
