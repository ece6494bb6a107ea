package com.base;

/**
 * A Runnable that can be used, to define that it should be run with a delay.
 * 
 *
 */
public abstract class DelayedRunnable implements Runnable{

	private final boolean executeWithDelay;
	
	public DelayedRunnable(){
		this(true);
	}
	
	public DelayedRunnable(boolean executeWithDelay){
		this.executeWithDelay = executeWithDelay;	
	}
	
	public boolean executeWithDelay(){
		return this.executeWithDelay;
	}
	
	
}
