package com.norteVel;

/**
 * Participation statuses for task attendees, which add COMPLETED and IN-PROCESS to the event set.
 */
public enum PARTSTATTODO { NEEDSACTION, ACCEPTED, DECLINED, TENTATIVE, DELEGATED, COMPLETED, INPROCESS;
	/**
	 * Matching ignores case and expects the hyphenated NEEDS-ACTION and IN-PROCESS. Unrecognized
	 * text yields null.
	 */
	public static PARTSTATTODO toPARTSTATTODO(String v){
		PARTSTATTODO ret = null;
		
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
		}else if(toParse.equals("COMPLETED")){
			ret = COMPLETED;
		}else if(toParse.equals("IN-PROCESS")){
			ret = INPROCESS;
		}
		
		return ret;
	}
}
