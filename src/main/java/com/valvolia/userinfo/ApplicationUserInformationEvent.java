/*
 * Event carrying a message for the user, shown as a dialog when the flag is set, plus dialog
 * buttons that may carry actions. Buttons are appended over time, then counted or searched for the
 * first one with an action.
 */
package com.valvolia.userinfo;

import com.base.Optional;
import com.lantelin.ArrayHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;

import java.util.EventObject;

public class ApplicationUserInformationEvent extends EventObject
{
	private static final long serialVersionUID = 1580227165887682690L;
  /**
   * Starts empty rather than null, so the loops below run zero times when no buttons were added.
   */
  private DialogHelperNew.ButtonAction[] _dialogButtons = new DialogHelperNew.ButtonAction[] {};
  private String _text = null;
  private boolean _displayAsDialog = false;

  public ApplicationUserInformationEvent(Object source, String text)
  {
    super(source);
    this._text = text;
  }

  public ApplicationUserInformationEvent(Object source, boolean displayAsDialog, String text)
  {
    super(source);
    this._text = text;
    this._displayAsDialog = displayAsDialog;
  }

  public void addDialogButtons(DialogHelperNew.ButtonAction ... buttons)
  {
    // An explicit null array is ignored; new buttons go after the existing ones, keeping add
    // order.
    if (buttons != null)
    {
      _dialogButtons = ArrayHelper.concatenateArrays(_dialogButtons, buttons);
    }
  }
  
  /**
   * Counts buttons whose action is given: zero or one yields true, two or more yield false.
   */
  public boolean hasNonOrOnlyOneButtonWithRunnable()
  {
    int runnableButtonCount = 0;
    for (DialogHelperNew.ButtonAction action : _dialogButtons)
    {
      if (action.isActionGiven())
      {
        runnableButtonCount++;
      }
    }
    return runnableButtonCount <= 1;
  }
  
  /**
   * Takes the action of the earliest added button that has one; if none has, null is passed to
   * Optional.of.
   */
  public Optional<Runnable> getFirstRunnableFromButton()
  {
    Runnable runnableToRun = null;
    for (DialogHelperNew.ButtonAction action : _dialogButtons)
    {
      if (action.isActionGiven())
      {
        runnableToRun = action.getButtonAction();
        break;
      }
    }
    return Optional.of(runnableToRun); 
  }

	public boolean get_displayAsDialog()
	{
		return _displayAsDialog;
	}
	
	public void set_displayAsDialog(boolean _displayAsDialog)
	{
		this._displayAsDialog = _displayAsDialog;
	}

	public String get_text()
	{
		return _text;
	}
	
	public void set_text(String _text)
	{
		this._text = _text;
	}

  /**
   * Returns the internal array itself, not a copy.
   */
  public DialogHelperNew.ButtonAction[] getDialogActions()
  {
    return _dialogButtons;
  }
}
