package com.misario.displayuserinfos;

/**
 * The style of the dialog to diplay
 *
 */
public enum DisplayDialogStyle
{
	/**
	 * Displays simple message dialog with ok button
	 */
	OkButton,
	/**
	 * Displays a dialog message with a yes no button 
	 */
	YesNoButtons
}
