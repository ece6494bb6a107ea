package com.norteVel;

public enum RequestStateEnum {
	NotParseAble,
	PreliminarySuccess,
	Successful,
	ClientError,
	SchedulingError;
	
	public static RequestStateEnum getEnumForString(String string)
	{
		// Only the first character counts: "3.7" gives ClientError, "5.1" or "" gives
		// NotParseAble, and a null code throws NullPointerException.
		RequestStateEnum state=NotParseAble;
		
		if(string.startsWith("1"))
		{
			state=PreliminarySuccess;
		}
		else if(string.startsWith("2"))
		{
			state=Successful;
		}
		else if(string.startsWith("3"))
		{
			state=ClientError;
		}
		else if(string.startsWith("4"))
		{
			state=SchedulingError;
		}
		
		return state;
	}
	
}
