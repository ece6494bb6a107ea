package com.norteVel;

/**
 * Participation statuses for event attendees, converted from and to their text forms.
 */
public enum PARTSTATEVENT { NEEDSACTION, ACCEPTED, DECLINED, TENTATIVE, DELEGATED;
	/**
	 * Matching ignores case and expects the hyphenated NEEDS-ACTION. Unknown text returns null.
	 */
	public static PARTSTATEVENT toPARTSTATEVENT(String v){
		PARTSTATEVENT ret = null;
		
		String toParse = v.toUpperCase();
		
		if(toParse.equals("NEEDS-ACTION")){
			ret = NEEDSACTION;
		}else if(toParse.equals("ACCEPTED")){
			ret = ACCEPTED;
		}else if(toParse.equals("DECLINED")){
			ret = DECLINED;
		}else if(toParse.equals("TENTATIVE")){
			ret = TENTATIVE;
		}else if(toParse.equals("DELEGATED")){
			ret = DELEGATED;
		}
		
		return ret;
	}
	
	/**
	 * This is the inverse of toPARTSTATEVENT, so every constant round-trips; for example,
	 * NEEDSACTION becomes NEEDS-ACTION.
	 */
	public static String ToString(PARTSTATEVENT isEnum){
		String ret = "";
		switch (isEnum) {
		case ACCEPTED:
			ret = "ACCEPTED";
			break;
		case DECLINED:
			ret = "DECLINED";
			break;
		case DELEGATED:
			ret="DELEGATED";
			break;
		case NEEDSACTION:
			ret = "NEEDS-ACTION";
			break;
		case TENTATIVE:
			ret = "TENTATIVE";
			break;
		default:
			break;
		}
		
		return ret;
	}
}
