/*
 * Screen for editing a device calendar's name, owner mail and color. Picking a calendar in the
 * base class's spinner copies its values into the form and remembers it as the one to update. The
 * color is held only as the background of a display view, and the color picker button passes that
 * view to a dialog. The save button reads the form back and updates the remembered calendar right
 * away. It closes the screen whether or not a calendar was remembered.
 */
package com.misario.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.misario.ActivityWithCalendarSpinnerTemplate;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;
import com.valretor.StringUtilsNew;

public class ActivityCalendarManagerEdit extends ActivityWithCalendarSpinnerTemplate {

    /**
     * Holds a CalendarObject taken from the spinner, which can be stored here because that type is
     * assignable to CalendarIdentifier.
     */
    private CalendarIdentifier lastBoundCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyLogger.Log(MessageType.Debug,"Started edit calendar management activity!");
        // Set the user interface layout for this Activity
        setContentView(R.layout.calemdarmanagementedit);

        MyUncaughtExceptionHandler.attach();

        super.registerForCalendarSelection(new ICalendarSelectNotifyer() {
            @Override
            public void calendarHasBeenSelected() {
                handleNewSelectedCalendar();
            }
        });

        // Adapter für die Spinner definieren
        PopulcateCalendarSpinner(
                DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
    }

    private void handleNewSelectedCalendar() {
        CalendarObject selected = GetSelectedCalendar();
        BindTo(selected);
    }

    /**
     * A null selection is ignored, so the form and the remembered calendar keep their earlier
     * values.
     */
    private void BindTo(CalendarObject toBind) {
        if(toBind != null) {
            this.lastBoundCalendar = toBind;

            EditText mail = (EditText) this.findViewById(R.id.TCreateCalendarOwnerMail);
            EditText name = (EditText) this.findViewById(R.id.TCreateCalendarName);
            View color = this.findViewById(R.id.cSelectedColorDisplay);

            name.setText(toBind.getName());
            // A missing owner mail is replaced through ReturnStringOrDefault with a fixed
            // placeholder address.
            mail.setText(StringUtilsNew.ReturnStringOrDefault(toBind.getCalendarOwnerMailAddress(), "mail@android.com"));
            color.setBackgroundColor(toBind.getCalendarColor());
        }
    }

    public void ChooseColorButtonClickHandler(View v)
    {
        // The display view is what the picker receives, and its background is the only place the
        // chosen color is kept.
        ColorPickerDialogHelper.DisplayDialog(findViewById(R.id.cSelectedColorDisplay), this);
    }

    public void OnEditCalendarClickHandler(View v) {
        if (this.lastBoundCalendar != null) {
            EditText mail = (EditText) this.findViewById(R.id.TCreateCalendarOwnerMail);
            EditText name = (EditText) this.findViewById(R.id.TCreateCalendarName);
            View color = this.findViewById(R.id.cSelectedColorDisplay);

            String calendarName = StringUtilsNew.ReturnStringOrDefault(name.getText().toString(), "mail@android.com");
            String calendarOwner = StringUtilsNew.ReturnStringOrDefault(mail.getText().toString(), "mail@android.com");
            // The saved color is read back from the display view's background. Whatever set it
            // last, the binding or the picker, decides the color.
            int calendarColor = ColorHelper.GetBackgroundColor(color);

            DeviceCalendarInteraction caltoUpdate = new DeviceCalendarInteraction();
            // Runs straight away on the click's thread, unlike clone and restore, which post their
            // work with a delay.
            caltoUpdate.UpdateCalendar(this.lastBoundCalendar, calendarName, calendarColor, calendarOwner);
        }

        // The screen closes even when no calendar was bound and nothing was updated.
        finish();
    }
}
