/*
 * Holds one optional value of type T; null means no tag.
 */
package com.valvolia.calendarcontactsyncui.helper;

public abstract class Tag<T> {
	public T getTag() {
		return tag;
	}
	
	public boolean hasTag(){
		return tag != null;
	}
	
	public void setTag(T tag) {
		this.tag = tag;
	}
	
	private T tag = null;
}
