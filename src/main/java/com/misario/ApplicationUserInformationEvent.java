package com.misario;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.galsaRo.MyLogger;
import com.misario.displayuserinfos.DisplayDialogStyle;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.valretor.StringUtilsNew;

import java.util.EventObject;

public class ApplicationUserInformationEvent extends EventObject
{

	private OnClickListener _onClickListenerYes = null;
	private OnClickListener _onClickListenerNo = null;
	private OnClickListener _onClickListenerOk = null;
	private DisplayDialogStyle _displayDialogStyle = DisplayDialogStyle.OkButton;
	
	private String yesButtonText = "Yes";
	private String noButtonText = "No";
	private String okButtonText = "Ok";
	
	public ApplicationUserInformationEvent(Object source, String text) 
	{
		super(source);
		
		try
		{
			yesButtonText = DisplayHelper.GetStringForId(R.string.Yes);
			noButtonText = DisplayHelper.GetStringForId(R.string.No);
			okButtonText = DisplayHelper.GetStringForId(R.string.Ok);
		}
		catch(Exception exc)
		{
			MyLogger.Log(exc, "Error readiong default button text");
		}
		
		_text = text;
		
		OnClickListener defaultClickListener = new OnClickListener() 
		{
            @Override
            public void onClick(DialogInterface dialog, int id) 
            {
                dialog.cancel();
            }
        };
        
        set_onClickListenerYes(defaultClickListener);
        set_onClickListenerOk(defaultClickListener);
        set_onClickListenerNo(defaultClickListener);
	}
	
	
	public ApplicationUserInformationEvent(Object source, boolean displayAsDialog, String text) 
	{
		super(source);
		
		try
		{
			yesButtonText = DisplayHelper.GetStringForId(R.string.Yes);
			noButtonText = DisplayHelper.GetStringForId(R.string.No);
			okButtonText = DisplayHelper.GetStringForId(R.string.Ok);
		}
		catch(Exception exc)
		{
			MyLogger.Log(exc, "Error readiong default button text");
		}
		
		_text = text;
		_displayAsDialog = displayAsDialog;	
	}

	
	public void overwriteYesButtonText(String newText)
	{
		if(!StringUtilsNew.IsNullOrEmpty(newText))
		{
			yesButtonText = newText;
		}
	}
	
	public void overwriteNoButtonText(String newText)
	{
		if(!StringUtilsNew.IsNullOrEmpty(newText))
		{
			noButtonText = newText;
		}
	}

	
	private String _text = null;
	public void set_text(String _text) {
		this._text = _text;
	}

	public String get_text() {
		return _text;
	}

	private boolean _displayAsDialog = false;
	
	
	public void set_displayAsDialog(boolean _displayAsDialog) {
		this._displayAsDialog = _displayAsDialog;
	}

	
	public boolean get_displayAsDialog() {
		return _displayAsDialog;
	}


	public void set_onClickListenerYes(OnClickListener _onClickListenerYes) {
		this._onClickListenerYes = _onClickListenerYes;
	}


	public OnClickListener get_onClickListenerYes() {
		return _onClickListenerYes;
	}


	public void set_onClickListenerNo(OnClickListener _onClickListenerNo) {
		this._onClickListenerNo = _onClickListenerNo;
	}


	public OnClickListener get_onClickListenerNo() {
		return _onClickListenerNo;
	}


	public void set_onClickListenerOk(OnClickListener _onClickListenerOk) {
		this._onClickListenerOk = _onClickListenerOk;
	}


	public OnClickListener get_onClickListenerOk() {
		return _onClickListenerOk;
	}


	public void set_displayDialogStyle(DisplayDialogStyle _displayDialogStyle) {
		this._displayDialogStyle = _displayDialogStyle;
	}


	public DisplayDialogStyle get_displayDialogStyle() {
		return _displayDialogStyle;
	}


	public String getYesButtonText() {
		return yesButtonText;
	}


	public void setYesButtonText(String yesButtonText) {
		this.yesButtonText = yesButtonText;
	}


	public String getNoButtonText() {
		return noButtonText;
	}


	public void setNoButtonText(String noButtonText) {
		this.noButtonText = noButtonText;
	}


	public String getOkButtonText() {
		return okButtonText;
	}


	public void setOkButtonText(String okButtonText) {
		this.okButtonText = okButtonText;
	}	
}
