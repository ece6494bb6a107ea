/*
 * Organizer view of a mail address, sent-by and common name, each paired with a has-method.
 */
package com.norteVel;

public interface IOrganizer extends ICanReduceMemory, IExtendableProperties {
	public boolean get_hasMailTo();

	public String get_mailTo();

	public boolean get_hasSentBy();

	public String get_sentBy();

	public boolean getHasCommonName();

	public String get_commonName();
}
