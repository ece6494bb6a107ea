/*
 * Alarm attendee that exposes only its mail address and whether it is set.
 */
package com.norteVel;

public interface IAttendeeVALARM extends ICanReduceMemory, IExtendableProperties{

	public abstract boolean get_hasMailTo();

	public abstract String get_mailTo();

}
