/*
 * Shows application progress and user messages for the running app, either in the visible Activity
 * or, when none is shown, as notifications. Subclasses supply the Activity, notification handlers
 * and log-file runnable, and wire events to the two protected handlers. A Start state event opens
 * a "working" dialog stored per state in a static map, and the matching Finish event closes it and
 * re-shows another stored dialog. Events that arrive while no Activity is shown are kept in static
 * queues that Override() later drains back through the same handlers. The dialog map and both
 * queues are static, so every instance shares them.
 */
package com.valvolia.userinfo;

import android.app.Activity;
import android.widget.Toast;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.belrivio.NotificationHandler;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.CustomDialog;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.translation.AppDataTypeTranslation;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseDisplayUserInfos {


	/**
	 * One dialog per application state, shared across all instances; synchronized because Timer
	 * threads and the UI thread both read it.
	 */
	private static Map<IApplicationState, CustomDialog> _progressDialogs = Collections
			.synchronizedMap(new HashMap<IApplicationState, CustomDialog>());
	/**
	 * Holds state events that arrived while no Activity was displayed; concurrent so producers on
	 * any thread can offer while Override() polls.
	 */
	private static Queue<ApplicationStateEvent> _applicationStateUnhandledQueue = new ConcurrentLinkedQueue<ApplicationStateEvent>();
	private static Queue<ApplicationUserInformationEvent> _applicationUserInfoUnhandledQueue = new ConcurrentLinkedQueue<ApplicationUserInformationEvent>();

	/**
	 * A null app keeps the CalendarSync default set by the field initializer.
	 */
	public BaseDisplayUserInfos(EKnownApps app) {
		if (app != null) {
			usingApp = app;
		}

		// This subclass hook runs inside the base constructor, before the subclass's own field
		// initializers have run.
		RegisterDisplayInfoEvents();
	}

	private EKnownApps usingApp = EKnownApps.CalendarSync;

	private void AddAndDisplayNewProcessDialog(ApplicationStateEvent cause,
			CustomDialog ignore) {
		try {
			// Cancels any dialog already stored for this state, so a repeated Start replaces the
			// old dialog rather than leaving it open.
			CloseAndDeleteProcessDialog(cause);

			// If the key still maps to a null dialog, the close step left it in place, and the new
			// dialog is not stored.
			if (!_progressDialogs.containsKey(cause.get_applicationState())) {
				_progressDialogs.put(cause.get_applicationState(), ignore);
			}
			DisplayLastAddedProcessDialog();
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error adding and displaying new process dialog");
		}
	}

	public void ClearAllProcessDialogs() {
		try {
			if (isAnActivityDisplayed()) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (_progressDialogs.size() > 0) {
							// Iterates over a copy of the keys so entries can be removed from the
							// map inside the loop. Keys mapped to null are skipped and stay in the
							// map.
							ArrayList<IApplicationState> temp = new ArrayList<IApplicationState>(
									_progressDialogs.keySet());

							for (int i = 0; i < temp.size(); i++) {
								CustomDialog dialog = _progressDialogs
										.get(temp.get(i));
								if (dialog != null) {
									try {
										dialog.cancel();
									} catch (Exception ex) {
										MyLogger.Log(ex,
												"Error clearing all process dialogs.");
									}
									// The entry is removed even when cancel() threw; the failure
									// is only logged.
									_progressDialogs.remove(temp.get(i));
								}
							}
						}
					}
				});
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error clearing all process dialogs.");
		}
	}

	public void ClearAllQueues() {
		_applicationStateUnhandledQueue.clear();
		_applicationUserInfoUnhandledQueue.clear();
	}

	private void CloseAndDeleteProcessDialog(ApplicationStateEvent cause) {
		try {
			if (_progressDialogs.containsKey(cause.get_applicationState())) {
				CustomDialog dialog = _progressDialogs.get(cause
						.get_applicationState());

				if (dialog != null) {
					dialog.cancel();

					_progressDialogs.remove(cause.get_applicationState());
				}
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error closing and deleting process dialog.");
		}
	}

	private void DisplayAsNotificationIntenal(String text) {
		DisplayAsNotification(AppDataTypeTranslation.applyTranslation(text,
				usingApp));
	}

	private void DisplayAsToastIntenal(String text) {
		String newText = AppDataTypeTranslation.applyTranslation(text,
				usingApp);

		Toast.makeText(getActivity(), newText, Toast.LENGTH_LONG).show();
	}

	private void DisplayLastAddedProcessDialog() {
		try {
			if (_progressDialogs.size() > 0) {
				// Picks the dialog under the final key in the key set's iteration order and shows
				// it.
				ArrayList<IApplicationState> temp = new ArrayList<IApplicationState>(
						_progressDialogs.keySet());

				if (temp.size() > 0) {
					CustomDialog dialog = _progressDialogs.get(temp
							.get(temp.size() - 1));
					if (dialog != null) {
						dialog.show();
					}
				}
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error displaying last added process dialog.");
		}
	}

	protected void HandleApplicationStateEvent(ApplicationStateEvent evt) {
		try {
			// Allows six retries; with the one-second delay below, a Finish waits up to about six
			// seconds for its dialog to be shown.
			HandleApplicationStateEventFinishHandler(evt, 6);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error handling application state event");
		}
	}

	private void HandleApplicationStateEventFinishHandler(
			final ApplicationStateEvent evt, final int amountOfFinishTriesLeft) {
		if (evt == null) {
			return;
		}
		if (evt.getType() == ApplicationStateType.Finish) {

			CustomDialog dialogToFinish = _progressDialogs.get(evt
					.get_applicationState());

			// Closing is only done once show() has been called on the dialog, so a Finish that
			// arrives before its Start dialog appears does not leave that dialog open. Example:
			// tries 6 → 5 → … → 0; at 0 nothing is scheduled and the event is dropped.
			if (dialogToFinish != null && dialogToFinish.isWasShowCalled()) {
				HandleApplicationStateEventREALIMPL(evt);
			}
			// if dialog was not displayed yet try again later,
			// once no tries are left the finish event is ignored
			else if (amountOfFinishTriesLeft > 0) {
				try {
					// Each retry uses a new Timer, so the recursive call runs on that timer's
					// thread. The dialog work itself is later posted to the UI thread.
					new Timer().schedule(new TimerTask() {

						@Override
						public void run() {
							HandleApplicationStateEventFinishHandler(evt,
									amountOfFinishTriesLeft - 1);
						}
					}, 1000);

				} catch (Exception e) {
					// If scheduling fails, the Finish is applied at once instead of being lost.
					HandleApplicationStateEventREALIMPL(evt);
				}
			}
		} else {
			HandleApplicationStateEventREALIMPL(evt);
		}
	}

	/**
	 * handles the real implementation code for process dialogs.
	 * 
	 * Called from HandleApplicationStateEventFinishHandler.
	 */
	private void HandleApplicationStateEventREALIMPL(
			final ApplicationStateEvent evt) {

		if (evt != null) {

			if (evt.getType() == ApplicationStateType.Start) {
				try {
					if (isAnActivityDisplayed()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									DialogHelperNew dInfo = new DialogHelperNew();

									// Uses the default resource title unless the event carries
									// display text, which is translated for usingApp.
									String displayTitle = getActivity()
											.getString(
													R.string.WorkingProcessDialogTitle);
									if (!StringUtilsNew
											.IsNullOrEmpty(evt
													.getDisplayText())) {
										displayTitle = AppDataTypeTranslation
												.applyTranslation(
														evt
																.getDisplayText(),
														usingApp);
									}

									CustomDialog newDialog = dInfo
											.displayDialog(getActivity(),
													CustomDialog.DialogType.Working,
													displayTitle,
													getNotificationHandler());

									AddAndDisplayNewProcessDialog(
											evt,
											newDialog);

								} catch (Exception ex) {
									MyLogger.Log(ex,
											"Error displaying information uihandler post start.");
								}
							}
						});
					} else {
						// Queued for Override() and, meanwhile, announced as a notification using
						// the event's text.
						_applicationStateUnhandledQueue.offer(evt);
						DisplayAsNotificationIntenal(evt
								.getDisplayText());
					}
				} catch (Exception ex) {
					MyLogger.Log(ex, "Error displaying information.");
				}
			} else if (evt.getType() == ApplicationStateType.Finish) {
				try {
					if (isAnActivityDisplayed()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									CloseAndDeleteProcessDialog(evt);
									DisplayLastAddedProcessDialog();
								} catch (Exception ex) {
									MyLogger.Log(ex,
											"Error displaying information uihandler post finish.");
								}
							}
						});
					} else {
						// A Finish without an Activity is queued too, so the dialog can still be
						// closed when the queue is replayed.
						_applicationStateUnhandledQueue.offer(evt);
						DisplayAsNotificationIntenal(evt
								.getDisplayText());
					}
				} catch (Exception ex) {
					MyLogger.Log(ex, "Error dismiss displaying information.");
				}
			}
		}

	}

	protected void HandleApplicationUserInformationEvent(
			final ApplicationUserInformationEvent evt) {
		if (evt != null) {

			if (evt.get_displayAsDialog()) {
				try {
					if (isAnActivityDisplayed()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									Activity actualActivity = getActivity();

									DialogHelperNew dialogHelper = new DialogHelperNew();

									DialogHelperNew.ButtonAction helpAction = DialogHelperNew
											.buttonGenerator(
													actualActivity,
													DialogHelperNew.DefaultButtonType.Help,
													getRunnableToCreateLogfiles());

									DialogHelperNew.ButtonAction[] actions;

									// Example: an event with no actions becomes [close], then
									// [close, help] after the next step, and both button labels
									// are then translated.
									if (ArrayHelper.HasValues(evt.getDialogActions())) {
										actions = evt.getDialogActions();
									} else {
										actions = ArrayHelper
												.toArray(new DialogHelperNew.ButtonAction[] { DialogHelperNew
														.closeButton(actualActivity) });
									}

									// Adds the help button only if an equal action is not already
									// present, so it appears at most once.
									if (!helpAction.containedIn(actions)) {
										actions = ArrayHelper
												.addElementToArray(
														DialogHelperNew.ButtonAction.class,
														actions,
														helpAction);
									}

									if (ArrayHelper.HasValues(actions)) {
										// Rebuilds the array with cloned buttons, so the event's
										// own action objects keep their untranslated text.
										DialogHelperNew.ButtonAction[] newActions = new DialogHelperNew.ButtonAction[actions.length];

										int newActionLoop = 0;
										for (DialogHelperNew.ButtonAction basicAction : actions) {
											DialogHelperNew.ButtonAction newAction = basicAction
													.cloneWithNewText(AppDataTypeTranslation
															.applyTranslation(
																	basicAction
																			.getButtonText(),
																	usingApp));

											newActions[newActionLoop] = newAction;
											newActionLoop++;
										}
										actions = newActions;
									}

									CustomDialog dialog = dialogHelper
											.displayDialog(
													actualActivity,
													CustomDialog.DialogType.Info,
													AppDataTypeTranslation
															.applyTranslation(
																	evt
																			.get_text(),
																	usingApp),
													actions);
									dialog.show();
								} catch (Exception ex) {
									MyLogger.Log(
											ex,
											"Error displaying information dialog uihandler post start.");
								}
							}
						});
					} else {
						// Only dialog-type messages are queued. Short messages fall through to a
						// notification instead (367).
						_applicationUserInfoUnhandledQueue.offer(evt);
					}
				} catch (Exception ex) {
					MyLogger.Log(ex, "Error displaying long information.");
				}
			} else {
				try {
					if (isAnActivityDisplayed()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Runs on the UI thread because the toast needs the Activity
								// returned by getActivity().
								DisplayAsToastIntenal(evt
										.get_text());
							}
						});
					} else {
						DisplayAsNotificationIntenal(evt.get_text());
					}
				} catch (Exception ex) {
					MyLogger.Log(ex, "Error displaying short information.");
				}
			}
		}
	}

	/**
	 * Polls each queue in FIFO order, state events first, and hands each event back to its normal
	 * handler. Finish events therefore go through the retry path again.
	 */
	public void Override() {
		try {
			while (!_applicationStateUnhandledQueue.isEmpty()) {
				ApplicationStateEvent appStateEvent = _applicationStateUnhandledQueue
						.poll();
				this.HandleApplicationStateEvent(appStateEvent);
			}

			while (!_applicationUserInfoUnhandledQueue.isEmpty()) {
				ApplicationUserInformationEvent appUserInfoEvent = _applicationUserInfoUnhandledQueue
						.poll();
				this.HandleApplicationUserInformationEvent(appUserInfoEvent);
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Issue overwriting display user infos.");
			// After any failure, both queues are emptied, so events still waiting are discarded
			// rather than replayed.
			_applicationStateUnhandledQueue.clear();
			_applicationUserInfoUnhandledQueue.clear();
		}
	}

	/**
	 * Displays the already translated text as a notification.
	 */
	protected abstract void DisplayAsNotification(String translatedText);

	protected abstract void RegisterDisplayInfoEvents();

	protected abstract Activity getActivity();

	/**
	 * Passed to the working dialog when a Start event opens it.
	 */
	protected abstract NotificationHandler[] getNotificationHandler();

	/**
	 * Attached as the action of the help button added to every information dialog.
	 */
	protected abstract Runnable getRunnableToCreateLogfiles();

	protected abstract boolean isAnActivityDisplayed();
}
