package com.misario;

public enum ContextFileType {
	None,	//No context File use
	File,	//use context file path
	Attachment, //use context file uri
	CompleteCalendarInformations	//use context bundle of calendar informations
}
