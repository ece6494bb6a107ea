/*
 * Alarm view with action, trigger, repeat count, attendees, description and summary. Every value
 * except the repeat count is paired with a has-method.
 */
package com.norteVel;

import java.util.ArrayList;

public interface IVAlarm extends IExtendableProperties, ICanReduceMemory{
	public abstract boolean getHasAction();
	public abstract Action get_action();
	public abstract Trigger get_trigger();
	public abstract boolean get_hasTrigger();
	public abstract boolean get_hasAttendees();
	public abstract int get_repeate();
	public abstract ArrayList<IAttendeeVALARM> get_attendees();
	public abstract TextElement get_description();
	public abstract boolean getHasDescription();
	public abstract TextElement get_summary();
	public abstract boolean get_HasSummary();
}
