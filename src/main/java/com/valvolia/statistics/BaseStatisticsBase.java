/*
 * Holds the state shared by every sync statistic: a name, a details string and an error flag. Its
 * toString renders the flag as one localized line, using the Context the subclass supplies.
 * Subclasses build their own text and append this line through super.toString().
 */
package com.valvolia.statistics;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.network.FingerprintDetails;
import com.valvolia.networkmanagement.INetworkOperationStateResult;

import java.io.Serializable;

public abstract class BaseStatisticsBase extends FingerprintDetails 
implements INetworkOperationStateResult, Serializable 
{
	protected abstract Context getContext();
	
	private String _name;
	private String _details;
	private boolean _haveErrorsOccured;

	public BaseStatisticsBase(String name, String details)
	{
		_name 		= name;
		_details 	= details;
	}

	/**
	 * Only ever sets the flag; setHaveErrorsOccured is the way to clear it again.
	 */
	public void ErrorHasOccured()
	{
		_haveErrorsOccured = true;
	}

	public String get_details()
	{
		return _details;
	}

	public String get_name()
	{
		return _name;
	}

	public boolean getHaveErrorsOccured()
	{
		return _haveErrorsOccured;
	}

	public void set_details(String _details)
	{
		this._details = _details;
	}

	public void setHaveErrorsOccured(boolean _haveErrorsOccured)
	{
		this._haveErrorsOccured = _haveErrorsOccured;
	}

	public String toString()
	{
		String yesText = getContext().getString(R.string.Yes);
		String noText = getContext().getString(R.string.No);
		
		String errorsOccured = getContext().getString(R.string.SyncStatisticErrorsOccured);
		
		// The flag picks the word: false fills the error template with the localized No, and true
		// fills it with Yes.
		String errorsOccuredForRealText = String.format(errorsOccured, !getHaveErrorsOccured() ? noText : yesText);
		
		return errorsOccuredForRealText + System.getProperty("line.separator"); 
	}

	public void updateStatisticsName(String string)
	{
		_name = string;
	}

}
