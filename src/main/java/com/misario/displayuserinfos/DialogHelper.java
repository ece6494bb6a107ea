package com.misario.displayuserinfos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.misario.appstate.AppState;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valretor.StringUtilsNew;

public class DialogHelper
{
    public static DialogHelperNew.ButtonAction getDialogHelpButton()
    {
        Activity activity = AppState.getInstance().getLastActiveActivity();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                DisplayHints hints = new DisplayHints();
                hints.DisplaySendLogfileHint();
            }
        };
        
        DialogHelperNew.ButtonAction helpButton = DialogHelperNew.buttonGenerator(activity, DialogHelperNew.DefaultButtonType.Help, action);        
        
        return helpButton;
    }
    
    /**
     * Result interface to get the text back.
     *
     */
    public interface DialogEditTextResult
	{
    	/**
    	 * Callback for dialog user input
    	 * @param result - the edittext content
    	 */
		void HandleDialogEditTextResult(String result);
	}
	
    /**
	 * Displays an dialog with an edit text box. On ok button press the text is saved and sent to the
	 * handle callback.
	 */
	public void DisplayEditTextDialog(String title, String message,final String text, final DialogEditTextResult callback)
	{
AlertDialog.Builder builder = new AlertDialog.Builder(AppState.getInstance().getLastActiveActivity());

		builder.setTitle(StringUtilsNew.ReturnStringOrNothing(title));
		builder.setMessage(StringUtilsNew.ReturnStringOrNothing(message));

		// Set up the input
		final EditText input = new EditText(AppState.getInstance().getLastActiveActivity());
		
		
		input.setText(StringUtilsNew.ReturnStringOrNothing(text));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			       LinearLayout.LayoutParams.MATCH_PARENT,
			       LinearLayout.LayoutParams.MATCH_PARENT
			);
		
		lp.setMargins(10, 0, 10, 0);
		input.setLayoutParams(lp);
		
		builder.setView(input);

		// Set up the buttons
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog_, int which)
			{
				if (callback!=null)
				{
					callback.HandleDialogEditTextResult(input.getText().toString());
				}
				dialog_.cancel();
			}
		});

		builder.show();
	}	
}
