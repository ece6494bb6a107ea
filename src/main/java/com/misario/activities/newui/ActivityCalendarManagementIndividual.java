/*
 * Drives one calendar management screen whose mode comes from the ManagementType extra in the
 * launching intent. onCreate inflates the layout, moves the clean-up date back one year and wires
 * the date picker, and then configureView shows, hides and labels the fields for that mode. The
 * action button asks getUserAction for a DelayedRunnable built from the current spinner selection
 * and form fields and passes it to executeAndClose. Modes that remove or clean data route the
 * device change through warnDataLossBeforeOperation, which only runs it from a dialog button.
 * cleanUpDate is shared by the date picker, the date-dependent texts and the CleanAppointments
 * action.
 */
package com.misario.activities.newui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.base.DelayedRunnable;
import com.misario.DeviceInteraction;
import com.misario.activities.newui.support.SpinnerHelper;
import com.misario.activities.support.ActivityBase;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.useraction.CalendarManagementUserAction;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.HelpTextLayout;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.text.DateFormat;
import java.util.Calendar;

public class ActivityCalendarManagementIndividual extends ActivityBase {

	/**
	 * Used twice in the AddCalendar result: as the result code passed to setResult, and as the
	 * string "1" that keys the created CalendarObject extra.
	 */
	public static final int CREATED_CALENDAR_OBJECT_REQUEST = 1;
	
	/**
	 * Cut-off date for CleanAppointments. It starts at the creation time, is moved back one year
	 * in onCreate, and afterwards changes only through the date picker; its time-of-day part is
	 * never reset.
	 */
	private final Calendar cleanUpDate = Calendar.getInstance();

	/**
	 * Uses the last active activity from AppState as the context, and puts the mode into the
	 * intent as the enum extra that getType reads back.
	 */
	public static Intent getIntent(final ManagementType mt) {
		final Activity context = AppState.getInstance().getLastActiveActivity();
		final Intent i = new Intent(context, ActivityCalendarManagementIndividual.class);
		i.putExtra(ManagementType.getIntentKey(), mt);

		return i;
	}
	
	/**
	 * Opens the color picker for the swatch view; getUserAction later reads the swatch's
	 * background color, which the spinner listener also sets in edit mode.
	 */
	public void ChooseColorButtonClickHandler(@SuppressWarnings("unused") View v)
	{
		final View refColorDisplay = findViewById(R.id.cSelectedColorDisplay);
		
		ColorPickerDialogHelper.DisplayDialog(refColorDisplay, this);
	}

	/**
	 * Reads the mode once and adapts the screen. AddCalendar hides the spinner and keeps the name,
	 * owner and color fields. Every other mode fills the calendar spinner, and modes that act on
	 * an existing calendar's contents also hide those fields and their separator.
	 */
	private void configureView() {
		final ManagementType mode = getType();

		final View calendarColorView = findViewById(R.id.htCalendarColor);
		final View calendarOwnerView = findViewById(R.id.htCalendarOwner);
		final View calendarNameView = findViewById(R.id.htCalendarName);
		final View clearDateSelectorLayout = findViewById(R.id.layoutCalendarClearDateSelector);
		final View settingSeparator= findViewById(R.id.sCalendarSettingSep);
		final HelpTextLayout htAction = findViewById(R.id.htAction);
		final TextView descriptionView = findViewById(R.id.tvDescription);
		final LinearLayout calendarSpinnerLayout = findViewById(R.id.llCalendarSpinner);

		final Button actionButton = findViewById(R.id.bAction);

		// Only the mode is captured here; the action is built at click time, so it sees the
		// spinner selection and field contents of that moment.
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(@SuppressWarnings("unused") View clickedView) {
				final DelayedRunnable action = getUserAction(mode);
				executeAndClose(action);
			}
		});

		switch (mode) {
		case AddCalendar:
			calendarSpinnerLayout.setVisibility(View.GONE);
			descriptionView.setText(R.string.AddCalendarManagementDescription);
			actionButton.setText(R.string.AddCalendarButton);
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCreateAdditionalCalendar));
			clearDateSelectorLayout.setVisibility(View.GONE);
			break;
		// Edit keeps name, owner and color visible, and the spinner listener pre-fills them from
		// the selected calendar.
		case EditCalendar:
			clearDateSelectorLayout.setVisibility(View.GONE);

			descriptionView.setText(R.string.EditCalendarManagementDescription);
			actionButton.setText(R.string.EditCalendarButton);

			initalizeCalendarSpinner();
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarEditCalendar));
			break;
		case RemoveCalendar:
			clearDateSelectorLayout.setVisibility(View.GONE);

			calendarColorView.setVisibility(View.GONE);
			calendarOwnerView.setVisibility(View.GONE);
			calendarNameView.setVisibility(View.GONE);

			settingSeparator.setVisibility(View.GONE);
			initalizeCalendarSpinner();

			descriptionView.setText(R.string.RemoveCalendarManagementDescription);
			actionButton.setText((R.string.RemoveCalendarButton));
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarRemoveCalendar));
			break;
		case CleanCalendar:
			calendarColorView.setVisibility(View.GONE);
			calendarOwnerView.setVisibility(View.GONE);
			calendarNameView.setVisibility(View.GONE);
			clearDateSelectorLayout.setVisibility(View.GONE);

			settingSeparator.setVisibility(View.GONE);

			initalizeCalendarSpinner();
			
			descriptionView.setText(R.string.CleanCalendarManagementDescription);
			actionButton.setText((R.string.CleanCalendarButton));
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarCleanCalendar));
			break;
		case DuplicateCalendar:
			calendarColorView.setVisibility(View.GONE);
			calendarOwnerView.setVisibility(View.GONE);
			calendarNameView.setVisibility(View.GONE);
			clearDateSelectorLayout.setVisibility(View.GONE);

			settingSeparator.setVisibility(View.GONE);

			initalizeCalendarSpinner();

			descriptionView.setText(R.string.DuplicateCalendarManagementDescription);
			actionButton.setText(R.string.DuplicateCalendarButton);
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarDuplicateCalendar));
			break;
			
		case RemoveDuplicates:
			calendarColorView.setVisibility(View.GONE);
			calendarOwnerView.setVisibility(View.GONE);
			calendarNameView.setVisibility(View.GONE);
			clearDateSelectorLayout.setVisibility(View.GONE);

			settingSeparator.setVisibility(View.GONE);
			
			initalizeCalendarSpinner();
			
			descriptionView.setText(R.string.RemoveDuplicatesCalendarManagementDescription);
			actionButton.setText(R.string.BRemoveDuplicateAppointments);
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarRemoveDuplicatesAppointmentsManagement));
			
			break;
		case RestoreAppointments:
			clearDateSelectorLayout.setVisibility(View.GONE);

			calendarColorView.setVisibility(View.GONE);
			calendarOwnerView.setVisibility(View.GONE);
			calendarNameView.setVisibility(View.GONE);

			settingSeparator.setVisibility(View.GONE);

			initalizeCalendarSpinner();

			descriptionView.setText(R.string.RestoreAppointmentsManagementDescription);
			actionButton.setText((R.string.RestoreAppointmentsButton));
			htAction.setHelpText(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarRestoreCalendar));
			break;
			
		// Only this mode leaves the date selector layout's visibility untouched. Its description
		// and help text depend on the chosen date, so they come from
		// updateHelpAndHintsForCleanAppointments instead of fixed strings.
		case CleanAppointments:
			calendarColorView.setVisibility(View.GONE);
			calendarOwnerView.setVisibility(View.GONE);
			calendarNameView.setVisibility(View.GONE);
			
			settingSeparator.setVisibility(View.GONE);

			initalizeCalendarSpinner();

			actionButton.setText(R.string.CleanAppointmentsButton);
			
			updateHelpAndHintsForCleanAppointments();
			break;
		}
	}
	
	@SuppressWarnings("ConstantConditions")
	private CalendarObject getSelectedCalendar() {
		final Spinner calendarSpinner = findViewById(R.id.calendarSpinner);
		final CalendarDisplay selectedItem = (CalendarDisplay) calendarSpinner.getSelectedItem();
		return selectedItem!=null?(CalendarObject)selectedItem.getTag():null;
	}

	@SuppressWarnings("ConstantConditions")
	private ManagementType getType() {
		final Bundle b = getIntent().getExtras();
		ManagementType mt = ManagementType.AddCalendar;
		if(b.containsKey(ManagementType.getIntentKey()))
			mt = (ManagementType)b.get(ManagementType.getIntentKey());
		return mt;
	}

	/**
	 * Returns one of three kinds of runnable: a no-op for a null mode, a toast-only runnable when
	 * the mode needs a calendar but none is selected, and otherwise the real operation. The views
	 * and the selected calendar are captured now, but the name, owner and color are read only when
	 * run executes.
	 */
	private DelayedRunnable getUserAction(final ManagementType type) {
		if(type==null)
		{
			MyLogger.Warn("Tried to manage a calendar but the management type parameter was null");
			return new DelayedRunnable() {
				@Override
				public void run() {
					//empty baby - empty
				}
			};
		}
		final View vCalendarColor = findViewById(R.id.cSelectedColorDisplay);
		final FancyEditText etCalendarOwner = findViewById(R.id.etCalendarOwner);
		final FancyEditText etCalendarName = findViewById(R.id.etCalendarName);
		final CalendarObject calendar = getSelectedCalendar();
		
		if(calendar==null && type.isNeedPreselectedCalendar())
		{
			MyLogger.Warn("Tried to edit a calendar object manually by a user action but the selected calendar was null. Returning empty action.");
			return new DelayedRunnable() {
				@Override
				public void run() {
					getActivityStrategy().displayToast(R.string.NoCalendarToEdit);
				}
			};
		}
		
		// Only AddCalendar passes false to DelayedRunnable's constructor; every other mode passes
		// true.
		final boolean needsSelection;
		switch (type) {
		case AddCalendar:
			needsSelection = false;
			break;
		default:
			needsSelection = true;
			break;
		}

		return new DelayedRunnable(needsSelection) {
			@Override
			public void run() {
				// Called before every mode's work, including the modes that only open a warning
				// dialog.
				AccountManagement.CreateDummySyncAccount();
				
				final DeviceInteraction deviceInteraction = new DeviceInteraction();
				final CalendarManagementUserAction useraction = new CalendarManagementUserAction();
				
				switch (type) {
				case EditCalendar:
					new DeviceCalendarInteraction().UpdateCalendar(calendar, etCalendarName.getText(), ColorHelper.GetBackgroundColor(vCalendarColor), etCalendarOwner.getText());
					break;
				case AddCalendar:
					// The new calendar goes back to the caller. With
					// CREATED_CALENDAR_OBJECT_REQUEST = 1, the result code is 1 and the extra key
					// is "1".
					final CalendarObject createdCalendar = deviceInteraction.CreateNewCalendar(etCalendarName.getText(), ColorHelper.GetBackgroundColor(vCalendarColor), etCalendarOwner.getText());
					final Intent intent = new Intent();
					intent.putExtra(Integer.toString(CREATED_CALENDAR_OBJECT_REQUEST), createdCalendar);
					setResult(CREATED_CALENDAR_OBJECT_REQUEST, intent);
					break;

				case RemoveCalendar:
					// Remove, clean, clean-appointments and remove-duplicates do not change
					// anything here. Their work is wrapped and runs only if the user picks the
					// operation button in the warning dialog.
					warnDataLossBeforeOperation(R.string.RemoveCalendarButton, calendar, new Runnable() {
						@Override
						public void run() {
							deviceInteraction.DeleteCalendar(calendar);						
						}
					});
					
					break;
					
				case CleanCalendar:
					warnDataLossBeforeOperation(R.string.CleanCalendarButton, calendar, new Runnable() {
						@Override
						public void run() {
							useraction.ClearCalendar(calendar);
						}
					});
					
					break;
					
				case CleanAppointments:
					warnDataLossBeforeOperation(R.string.CleanAppointmentsButton, calendar, new Runnable() {
						@Override
						public void run() {
							// cleanUpDate is read when the dialog button is pressed, not when the
							// action was built.
							useraction.RemoveOldAppointments(calendar, cleanUpDate.getTime());
						}
					});
					break;
					
				// Duplicate and restore run directly, without a warning dialog.
				case DuplicateCalendar:
					useraction.CloneCalendar(calendar);
					break;
				
				case RemoveDuplicates:
					warnDataLossBeforeOperation(R.string.BRemoveDuplicateAppointments, calendar, new Runnable() {
						@Override
						public void run() {
							useraction.RemoveDuplicateAppointments(calendar);
						}
					});
					
					break;
					
				case RestoreAppointments:
					useraction.RevertDeltedAppointmentsCalendar(calendar);
					break;
					
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Shows a three-button dialog. The first button, labelled with the operation name, runs
	 * action; the second opens ActivitySelectCalendarForExport so the user can export first; the
	 * third cancels. The message fills the operation label and the calendar name into
	 * WarnDataLossCalendarOperation. A null calendar is only logged, so action never runs.
	 */
	private void warnDataLossBeforeOperation(final int ButtonText, final CalendarObject calendar, final Runnable action)
	{
		if(calendar==null)
		{
			MyLogger.Warn("Tried display warning about potential data loss but the chosen calendar object was null.");
			return;
		}
		final String operation = getString(ButtonText);
		final String buttonText = getString(R.string.ButtonExportCalendarStart);
		final String message= getString(R.string.WarnDataLossCalendarOperation, operation, calendar.getName());
		
		final Runnable exportAction = new Runnable() {
			@Override
			public void run() {
				final Intent startIntent = new Intent(ActivityCalendarManagementIndividual.this, ActivitySelectCalendarForExport.class);
				startActivity(startIntent);
			}
		};
		final ApplicationUserInformationEvent ev = new ApplicationUserInformationEvent(ActivityCalendarManagementIndividual.this, true, message);
		
		final DialogHelperNew.ButtonAction[] buttons = new DialogHelperNew.ButtonAction[]{
				DialogHelperNew.buttonGenerator(operation, action),
				DialogHelperNew.buttonGenerator(buttonText, exportAction),
				DialogHelperNew.buttonGenerator(ActivityCalendarManagementIndividual.this, DialogHelperNew.DefaultButtonType.Cancel)   
		};
		
		// Buttons are added to the event in array order: operation, export, cancel.
		for(final DialogHelperNew.ButtonAction button:buttons)
		{
			ev.addDialogButtons(button);
		}
		getActivityStrategy().fireApplicationState(ev);
	}

	/**
	 * Fills the spinner through SpinnerHelper. In EditCalendar mode only, each selection change
	 * copies the calendar's name, owner address and color into the form, so edits start from the
	 * current values.
	 */
	private void initalizeCalendarSpinner() {
		final Spinner deviceSyncCalendars = SpinnerHelper.initalizeCalendarSpinner(this, R.id.calendarSpinner);
		
		deviceSyncCalendars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> arg0, @SuppressWarnings("unused") final View arg1, @SuppressWarnings("unused") final int arg2, @SuppressWarnings("unused") final long arg3) {
				// getType re-reads the intent on every selection.
				if (getType() == ManagementType.EditCalendar) {
					final CalendarObject tag = getSelectedCalendar();
					if (tag != null) {
						final View refColorDisplay = findViewById(R.id.cSelectedColorDisplay);
						final FancyEditText etName = findViewById(R.id.etCalendarName);
						final FancyEditText etUserOwner = findViewById(R.id.etCalendarOwner);

						etName.setText(tag.getName(), true);
						etUserOwner.setText(tag.getCalendarOwnerMailAddress(), true);
						refColorDisplay.setBackgroundColor(tag.getCalendarColor());
					}
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
				//Nothing selected; nothing to do here baby!
			}
		});
	}
	
	/**
	 * The picker opens at the current cleanUpDate. On confirmation only year, month and day are
	 * replaced, and the date-dependent texts are refreshed. DatePicker's month is zero-based like
	 * Calendar.MONTH, so it is stored unchanged.
	 */
	private void initalizeDateSelector()
	{
		final Activity activity = this;
		
		final Button clearDateSelector = findViewById(R.id.bCalendarClearDateSelector);
		
		final DatePickerDialog.OnDateSetListener ondDateSet = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(@SuppressWarnings("unused") final DatePicker view, final int year, final int monthOfYear,
					 final int dayOfMonth) {
				
				cleanUpDate.set(Calendar.YEAR, year);
				cleanUpDate.set(Calendar.MONTH, monthOfYear);
				cleanUpDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				updateHelpAndHintsForCleanAppointments();
			};
		};
		
		clearDateSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View clickedView) {
				final DatePickerDialog picker =	new DatePickerDialog(activity, ondDateSet, cleanUpDate.get(Calendar.YEAR), cleanUpDate.get(Calendar.MONTH),	cleanUpDate.get(Calendar.DAY_OF_MONTH));
				
				picker.show();
			}
		});
	}
	
	/**
	 * Sets the default cut-off to one year before now; Calendar.add keeps month and day, except
	 * that 29 February becomes 28 February.
	 */
	private void initDateSelecterTime()
	{
		cleanUpDate.add(Calendar.YEAR, -1);
	}

	/**
	 * The layout must be set before any findViewById. The one-year shift must come before
	 * configureView, because CleanAppointments formats cleanUpDate into its texts there. Any
	 * exception is only logged, which leaves the screen partly configured.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_calendar_management_individual);
			
			initDateSelecterTime();
			
			initalizeDateSelector();
			configureView();
		}
		catch (final Exception e) {
			MyLogger.Log(e, "Error creating individual calendar managmenet view");
		}
	}
	
	/**
	 * Each mode records whether it acts on an existing calendar; only AddCalendar does not.
	 * getUserAction uses this flag to refuse modes that have no spinner selection.
	 */
	public enum ManagementType
	{
		AddCalendar(false),
		EditCalendar(true), 
		RemoveDuplicates(true), 
		RemoveCalendar(true),
		CleanCalendar(true),
		DuplicateCalendar(true),
		RestoreAppointments(true),
		CleanAppointments(true);
	
		private boolean needPreselectedCalendar;
		
		private ManagementType(final boolean needPreselectedCalendar) {
			this.needPreselectedCalendar = needPreselectedCalendar;
		}
		
		public boolean isNeedPreselectedCalendar() {
			return needPreselectedCalendar;
		}

		/**
		 * Intent extra key shared by getIntent and getType.
		 */
		public static String getIntentKey()
		{
			return "ManagementType";
		}
	}

	/**
	 * Formats cleanUpDate as a medium-style date in the default locale and inserts it into both
	 * the help-text and description format strings. Runs during setup and after each date pick.
	 */
	private void updateHelpAndHintsForCleanAppointments()
	{
		final HelpTextLayout htCleanAppointmentsAction = findViewById(R.id.htAction);
		final TextView descriptionView = findViewById(R.id.tvDescription);
		final String toTime = DateFormat.getDateInstance(DateFormat.MEDIUM).format(cleanUpDate.getTime());
		
		htCleanAppointmentsAction.setHelpText(String.format(DisplayHelper.HELPER.GetStringForId(R.string.HelpTextCalendarCleanAppointments), toTime));
		descriptionView.setText(String.format(DisplayHelper.HELPER.GetStringForId(R.string.CleanAppointmentsManagementDescription), toTime));
	}
}
