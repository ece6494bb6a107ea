package com.base;

/**
 * Simple Counter that increases and resets to its min value once it passes
 * its max value
 * 
 */
public class Counter {

	private int min = 0;
	private int max = 0;
	private int current = 0;

	public static Counter of(int minValue, int maxValue) {
		return new Counter(minValue, maxValue);
	}

	private Counter(int minValue, int maxValue) {
		if (minValue > maxValue) {
			int temp = maxValue;
			maxValue = minValue;
			minValue = temp;
		}

		this.min = minValue;
		this.max = maxValue;
		this.current = minValue;
	}

	public synchronized void increase() {
		this.current++;
		if (this.current > this.max) {
			this.current = this.min;
		}
	}

	public synchronized int increaseAndGet() {
		increase();
		return this.current;
	}

}
