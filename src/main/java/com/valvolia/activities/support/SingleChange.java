/*
 * Holds one change as a ChangeType plus its description, both set once by the constructor.
 */
package com.valvolia.activities.support;

public class SingleChange {

	private final String changeDesc;
	private final ChangeType type;
	
	/**
	 * Arguments are stored as given, including nulls.
	 */
	public SingleChange(ChangeType type, String changeDesc) {
		this.changeDesc = changeDesc;
		this.type = type;
	}

	public String getChangeDesc() {
		return changeDesc;
	}
	
	public ChangeType getType() {
		return type;
	}
}
