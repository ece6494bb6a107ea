/*
 * Checks that an AutoResetEvent created in the set state lets exactly one waitOne through, resets
 * itself, and then blocks the next waiter until set is called.
 */
package com.threading;

import static org.junit.Assert.*;

import org.junit.Test;

public class AutoResetEventTest {

	@Test
	public void setLetsOneWaiterPassAndResets() throws Exception {
		AutoResetEvent event = new AutoResetEvent(true);
		event.waitOne();
		Thread waiter = new Thread(() -> {
			try {
				event.waitOne();
			} catch (InterruptedException e) {
			}
		});
		waiter.start();
		waiter.join(300);
		assertTrue("second waitOne must block until set()", waiter.isAlive());
		event.set();
		waiter.join(5000);
		assertFalse(waiter.isAlive());
	}
}
