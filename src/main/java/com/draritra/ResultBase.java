package com.draritra;

import com.valretor.StringUtilsNew;

/**
 * The baseclass for each container return class that want's to have the ability of an success and error
 * 
 */
public class ResultBase implements IResultBase
{
	private ErrorState haveErrorsOccured;
	private String errorText="";
	
	public static ResultBase noError() {
		return new ResultBase();
	}

	public ResultBase()
	{
		haveErrorsOccured = ErrorState.NoErrors;//default a operation should be successfull	
	}

	@Override
	public boolean haveErrorsOccured()
	{
		return haveErrorsOccured !=ErrorState.NoErrors;
	}

	@Override
	public void setHaveErrorsOccured(boolean errorOccured)
	{
		haveErrorsOccured = errorOccured?ErrorState.CompletelyFailed:ErrorState.NoErrors;
	}

	@Override
	public void errorHasOccured() {
		setHaveErrorsOccured(true);
		
	}

	@Override
	public boolean hasAtLeastPartlySucceeded() {
		return getErrorState()!=ErrorState.CompletelyFailed;
	}

	@Override
	public ErrorState getErrorState() 	{
		return this.haveErrorsOccured;
	}
	
	@Override
	public void setHaveErrorsOccured(ErrorState errorState)	{
		// Null keeps the current state.
		if(errorState!=null)
			this.haveErrorsOccured=errorState;
	}

	/**
	 * Return the error text, empty if none was stored.
	 */
	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText)
	{
		// Null or empty text is ignored, so this never clears a stored text or error state.
		if(!StringUtilsNew.IsNullOrEmpty(errorText))
		{
			setHaveErrorsOccured(true);
			this.errorText = errorText;
		}
	}

	public void setErrorText(Exception ex) {
		if(ex!=null)
		{
			// Marks failure even when the exception message is null or empty.
			setHaveErrorsOccured(true);

			setErrorText(ex.getMessage());
		}
	}

	@Override
	public void copyErrorState(ResultBase resultToCopy) {
		if(resultToCopy!=null)
		{
			setHaveErrorsOccured(resultToCopy.getErrorState());
			// A non-empty copied text forces CompletelyFailed over the state just copied, and an
			// empty one keeps this object's own text.
			setErrorText(resultToCopy.getErrorText());
		}
	}
}
