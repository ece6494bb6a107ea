package com.base;

/**
 * Can used to set Boolean value but only can be set from 'false' to 'true'. <br>
 * e.g. you can get the value from an event and set it to TrueNonResettable and
 * will not be overwritten by other events which provide the value 'false'.
 * 
 * Resettable variant: {@link TrueResettable}
 */
public class TrueNonResettable {

	private boolean wasTrue = false;
	
	private TrueNonResettable() {

	}

	public static TrueNonResettable of() {
		return new TrueNonResettable();
	}

	public void setValueOnlyIfTrue(boolean b) {
		if (b == true)
			this.wasTrue = true;
	}

	public void setToTrue() {
		this.setValueOnlyIfTrue(true);
	}

	public boolean wasTrue() {
		return this.wasTrue;
	}

}
