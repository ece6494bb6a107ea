package com.threading;

/**
 * Holds a value that a final variable shares with an anonymous class / another thread.
 */
public class Encapsulation<T> {

	private volatile T value;

	public Encapsulation(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
