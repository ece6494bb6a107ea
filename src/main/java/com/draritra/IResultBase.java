/*
 * Declares the error-tracking contract of a result object: a flag or ErrorState can be set, read,
 * raised, or copied from another ResultBase.
 */
package com.draritra;

public interface IResultBase {
	
	//The ResultBase methods
	public abstract boolean haveErrorsOccured();
	public abstract void setHaveErrorsOccured(boolean errorOccured);
	public abstract void errorHasOccured();
	public abstract boolean hasAtLeastPartlySucceeded();
	public abstract ErrorState getErrorState();
	public abstract void setHaveErrorsOccured(ErrorState state);
	public abstract void copyErrorState(ResultBase resultToCopy);
	
	
}
