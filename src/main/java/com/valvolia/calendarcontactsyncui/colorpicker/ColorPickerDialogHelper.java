package com.valvolia.calendarcontactsyncui.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;

/**
 * Helper to assign a dialog to a button so it can be used for color choosing
 */
public class ColorPickerDialogHelper {

    /**
     * Assign a dialog to the button
     * 
     * @param colorElement
     *            Element that shall get the color assigned.
     * @param context
     *            The context.
     */
    public static void AssignDialog(final View colorElement,
            final Context context) {
        AssignDialog(colorElement, context, null);
    }

    /**
     * Assign a dialog to the button
     * 
     * @param colorElement
     *            Element that shall get the color assigned.
     * @param context
     *            The context.
     * @param listener
     *            Listener that gets called when the color has been choosen.
     */
    public static void AssignDialog(final View colorElement,
            final Context context, final ColorDialogChangedColorListener listener) {
        final Dialog dialog = CreateColorDialog(colorElement, context, listener);

        colorElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * @param colorElement
     *            Element that shall get the color assigned.
     * @param context
     *            The context.
     * @param listener
     *            Listener that gets called when the color has been choosen.
     * @return The dialog and intializes some basic values already.
     */
    private static Dialog CreateColorDialog(
            final View colorElement,
            final Context context,
            final ColorDialogChangedColorListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.colorpickerdialoglayout);
        dialog.setTitle(context.getText(R.string.ColorChooseDialogTitle));

        final ColorPicker colorPicker = (ColorPicker) dialog
                .findViewById(R.id.colorPicker);
        int currentColor = ColorHelper.GetBackgroundColor(colorElement);
        colorPicker.setColor(currentColor);

        Button finishedButton = (Button) dialog.findViewById(R.id.BFinishedColorSelection);
        finishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newColor = colorPicker.getColor();
                colorElement.setBackgroundColor(newColor);
                if (listener != null) {
                    listener.colorWasChanged(newColor);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Display a dialog directly and only once.
     * 
     * @param colorElement
     *            Element that shall get the color assigned.
     * @param context
     *            The context.
     */
    public static void DisplayDialog(final View colorElement,
            final Context context) {
        Dialog dialog = CreateColorDialog(colorElement, context, null);
        dialog.show();
    }

    /**
     * Listener that gets informed if the color has been changed.
     */
    public interface ColorDialogChangedColorListener {
        /**
         * Called when the color has been changed.
         * 
         * @param newColor
         *            The new color.
         */
        void colorWasChanged(int newColor);
    }
}
