package com.base;

/**
 * Can used to set Boolean value but only can be set from 'false' to 'true'. <br>
 * e.g. you can get the value from an event and set it to TrueResettable and
 * will not be overwritten by other events which provide the value 'false'.
 * The value can be set back to 'false' with {@link #reset()}.
 */
public class TrueResettable {

	private boolean wasTrue = false;

	public static TrueResettable of() {
		return new TrueResettable();
	}

	private TrueResettable() {

	}

	public void reset() {
		this.wasTrue = false;
	}

	public void setValueOnlyIfTrue(boolean b) {
		if (b == true)
			this.wasTrue = true;
	}

	public boolean wasTrue() {
		return this.wasTrue;
	}

}
