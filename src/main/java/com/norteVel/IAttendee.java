/*
 * Read-only view of one calendar attendee's parameters, such as address, delegation, role,
 * language and membership. Most value getters pair with a has-method that tells whether the value
 * is set. RSVP is a plain flag with no has-method.
 */
package com.norteVel;

import java.util.ArrayList;

public interface IAttendee extends IExtendableProperties, ICanReduceMemory {
	public boolean get_hasMailTo();

	public String get_mailTo();

	public boolean get_hasSentBy();

	public String get_sentBy();

	
	public boolean get_hasDELEGATEDTO();
	public ArrayList<String> get_DELEGATEDTO();
	
	public boolean get_hasDELEGATEDFROM();
	public ArrayList<String> get_DELEGATEDFROM();
	
	public boolean get_hasparticipantRole();
	public Role get_participantRole();

	public boolean get_hasLanguage();

	public String get_language();

	public boolean get_RSVP();

	public boolean get_hasCUTYPE();
	public CUTYPE get_CUTYPE();
	
	public boolean getHasCommonName();

	public String get_commonName();
	
	public boolean get_hasMEMBER();
	public ArrayList<String> get_MEMBER();
}
