package com.threading;

/**
 * Like .NET's AutoResetEvent: waitOne() blocks until the event is set and resets it, so set() lets exactly one waiter pass.
 */
public class AutoResetEvent {

	private boolean signaled;

	public AutoResetEvent(boolean initialState) {
		signaled = initialState;
	}

	public synchronized void waitOne() throws InterruptedException {
		while (!signaled) {
			wait();
		}
		signaled = false;
	}

	public synchronized void set() {
		signaled = true;
		notify();
	}
}
