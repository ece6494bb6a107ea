package com.base;

public class NullHelper {

	/**
	 * @return the first value that is not null, null if there is none (also for a null array)
	 */
	@SafeVarargs
	public static <T> T coalesce(T... values) {
		if (values != null) {
			for (T value : values) {
				if (value != null)
					return value;
			}
		}
		return null;
	}
}
