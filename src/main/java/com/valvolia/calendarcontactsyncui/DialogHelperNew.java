/*
 * Builds labelled button and list-item actions for CustomDialog and offers overloads that
 * construct a CustomDialog with text, a list, notification handlers or a custom view. The static
 * buttonGenerator methods turn a DefaultButtonType into a localized ButtonAction, or wrap free
 * text with an optional Runnable. The displayDialog methods are instance methods. Each one passes
 * null as CustomDialog's second argument and forwards the buttons unchanged.
 */
package com.valvolia.calendarcontactsyncui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrivio.NotificationHandler;
import com.valretor.StringUtilsNew;

public class DialogHelperNew {
    public static ButtonAction closeButton(Context context){
        return buttonGenerator(context, DefaultButtonType.OK, null);
    }

    public static ButtonAction buttonGenerator(Context context, DefaultButtonType buttonType){
        return buttonGenerator(context, buttonType, null);
    }

    /**
     * Each of the five enum constants maps to one string resource, so the result is never null for
     * a non-null type. A null buttonType throws NullPointerException at the switch.
     */
    public static ButtonAction buttonGenerator(Context context, DefaultButtonType buttonType, Runnable action){
        ButtonAction buttonAction = null;
        switch (buttonType) {
            case OK:
                buttonAction = new ButtonAction(context.getString(R.string.DialogDefaultButtonOK), action);
                break;
            case Cancel:
                buttonAction = new ButtonAction(context.getString(R.string.DialogDefaultButtonCancel), action);
                break;
            case Help:
                buttonAction = new ButtonAction(context.getString(R.string.DialogDefaultButtonHelp), action);
                break;
            case Yes:
                buttonAction = new ButtonAction(context.getString(R.string.Yes), action);
                break;
            case No:
                buttonAction = new ButtonAction(context.getString(R.string.No), action);
                break;
        }

        return buttonAction;
    }

    public static ButtonAction buttonGenerator(String text){
        return buttonGenerator(text, null);
    }

    public static ButtonAction buttonGenerator(String text, Runnable action){
        return new ButtonAction(text, action);
    }

    public CustomDialog displayDialog(Context context, CustomDialog.DialogType dialogType, ListAction[] listAction, ButtonAction ... buttonActions){
        return new CustomDialog(context, null, dialogType, listAction, buttonActions);
    }

    public CustomDialog displayDialog(Context context, CustomDialog.DialogType dialogType, String text, ButtonAction ... buttonActions){
        return new CustomDialog(context, null, text, dialogType, buttonActions);
    }

    public CustomDialog displayDialog(Context context, CustomDialog.DialogType dialogType, String text, ListAction[] listAction, ButtonAction ... buttonActions){
        return new CustomDialog(context, null, text, dialogType, listAction, buttonActions);
    }

    public CustomDialog displayDialog(Context context, CustomDialog.DialogType dialogType, String text, NotificationHandler[] notificationHandlers, ButtonAction ... buttonActions) {
        return new CustomDialog(context, null, text, dialogType, notificationHandlers, buttonActions);
    }

    /**
     * The view is added only after the dialog is built, so the dialog's layout must contain
     * mainContent, and that view must be a ViewGroup for the cast.
     */
    public CustomDialog displayDialog(Context context, CustomDialog.DialogType dialogType, String text, View view, ButtonAction ... buttonActions){
        CustomDialog dialog = new CustomDialog(context, null, text, dialogType, buttonActions);
        ((ViewGroup) dialog.findViewById(R.id.mainContent)).addView(view);
        return dialog;
    }

    public enum DefaultButtonType{
        OK,
        Cancel,
        Help,
        Yes,
        No
    }

    /**
     * Pairs the text shown for a list entry with the Runnable to run when it is selected. The
     * action may be null.
     */
    public static class ListAction {
        private final Runnable listSelectedAction;
        private final String listText;

        public ListAction(String listText, Runnable listSelectedAction){
            this.listText = listText;
            this.listSelectedAction = listSelectedAction;
        }

        public Runnable getListItemAction() { return listSelectedAction; }

        public String getListItemText() { return listText; }
    }

    /**
     * Immutable label/action pair. A null action is allowed and can be checked with isActionGiven.
     */
    public static class ButtonAction {
        private final Runnable buttonAction;
        private final String buttonText;

        public ButtonAction(String buttonText, Runnable buttonAction){
            // The literal "No text given" is passed as the fallback, so a button built with null
            // or empty text still gets a label.
            this.buttonText = StringUtilsNew.returnFristNoneEmptyOrNull(buttonText, "No text given");
            this.buttonAction = buttonAction;
        }

        /**
         * The current text is passed as the fallback for an empty new text, and the same Runnable
         * is reused, so only the label can change.
         */
        public ButtonAction cloneWithNewText(String buttonText){
            return new ButtonAction(StringUtilsNew.returnFristNoneEmptyOrNull(buttonText, this.buttonText), this.getButtonAction());
        }

        /**
         * Matches by text only, ignoring case and null, so a button labelled "OK" counts as
         * contained in an array holding "ok" even if the actions differ. A null array returns
         * false.
         */
        public boolean containedIn(ButtonAction[] buttonActions){
            if(buttonActions != null){
                for(ButtonAction ba : buttonActions){
                    if(StringUtilsNew.EqualsIgnoreCaseAndNull(ba.getButtonText(), buttonText))
                        return true;
                }
            }

            return false;
        }

        public Runnable getButtonAction() { return buttonAction; }

        public String getButtonText() { return buttonText; }

        public boolean isActionGiven(){ return buttonAction != null; }
    }
}
