package com.norteVel;

public interface ICanReduceMemory {

	/**
	 * Reduce memory by nulling "not used" heavy values.
	 */
	public void ReduceMemory();

}
