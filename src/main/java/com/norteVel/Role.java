package com.norteVel;

public enum Role {
	CHAIR,			//Indicates the chair of the calendar entity.
	REQPARTICIPANT,		//Indicates a participant whose participation is required.
	OPTPARTICIPANT,	//Indicates a participant whose participation is optional.
	NONPARTICIPANT;	//Indicates a participant who is copied for information purposes only.
	public static Role ToRole(String string)
	{
		string=string.toUpperCase();
		if(string.equals(Role.ToString(CHAIR)))
			return CHAIR;
		else if(string.equals(Role.ToString(REQPARTICIPANT)))
			return REQPARTICIPANT;
		else if(string.equals(Role.ToString(OPTPARTICIPANT)))
			return OPTPARTICIPANT;
		else if(string.equals(Role.ToString(NONPARTICIPANT)))
			return NONPARTICIPANT;
		return null;
	}
	public static String ToString(Role value)
	{
		String roleString ="";
		switch(value)
		{
			case CHAIR:
				roleString="CHAIR";
				break;
			case NONPARTICIPANT:
				roleString="NON-PARTICIPANT";
				break;
			case OPTPARTICIPANT:
				roleString="OPT-PARTICIPANT";
				break;
			case REQPARTICIPANT:
				roleString="REQ-PARTICIPANT";
				break;
			default:
				break;
			
		}
		return roleString;
	}
}
