/*
 * Guides the user through setting up a DAV server account. onCreate builds the form, fills the
 * provider spinner and shows the client certificate alias and a hint. After a delay it prefills
 * the URL, username and provider from the AUserQueriedDetails carried by the launching intent.
 * Continuing turns the form values into a GD object through the subclass and runs an async
 * connection test on it. The result appears as a dialog, and if no step failed, a Yes button opens
 * either a Google OAuth activity or the data source list, depending on the tested provider.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.lantelin.ArrayHelper;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.activities.uihelper.ClientCertificateHelper;
import com.valvolia.activities.uihelper.GenericSpinnerHelper;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.IApplicationState;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.IReadableTestResult;

public abstract class BaseActivityGuidedDAVComplexConfigConfiguration<GD extends AGuidedConfigData<P>, WP extends Enum<WP>, P extends Enum<P> & DisplayEnum & IKnownProvider<WP>>
		extends BaseActivityBase {

	/**
	 * Intent extra key that CreateIntent writes the partial details under and
	 * getUserQueriedDetails reads them back from.
	 */
	private static final String Extra_User_Query_Details = "Extra_User_Query_Details";

	/**
	 * @param context
	 *            the activity from which you want to launch this activity.
	 */
	public static <A extends BaseActivityGuidedDAVComplexConfigConfiguration> Intent CreateIntent(
			Activity context,
			AUserQueriedDetails partialGuidedConfigData,
			Class<A> targetClass) {
		Intent intent = new Intent(context, targetClass);
		intent.putExtra(Extra_User_Query_Details, partialGuidedConfigData);
		return intent;
	}

	/**
	 * Background task that tests one GD configuration; the subclass supplies the actual test and
	 * the activity classes to open after a successful test.
	 */
	protected abstract class BaseTestDAVServerConnection extends
			BaseAsyncTaskWithProcessBar<GD, Void, IReadableTestResult> {

		public BaseTestDAVServerConnection(Context context, IApplicationState iApplicationState) {
			super(context, iApplicationState, R.string.WebiCalGuidedCaldavTestingConnection);
		}

		/**
		 * Kept from doInBackground so the Yes-button runnable, which runs later on the UI thread,
		 * knows which configuration was tested.
		 */
		private GD caldavServerUnderTest;

		@Override
		protected IReadableTestResult doInBackground(GD... params) {
			// Only the first argument is used; with no arguments config is null and the task
			// returns null, which onPostExecute treats as nothing to show.
			GD config = ArrayHelper.ReturnFirstOrNothing(params);
			caldavServerUnderTest = config;
			if (config == null) {
				return null;
			} else {
				return testServerConfiguration(config);
			}
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			// Routes state events raised by the task to the enclosing activity's strategy.
			BaseActivityGuidedDAVComplexConfigConfiguration.this.getActivityStrategy()
					.fireApplicationState(event);
		}

		@Override
		protected void onPostExecute(IReadableTestResult result) {
			super.onPostExecute(result);
			// A null result, from a missing config or a test that returned null, ends here with no
			// dialog.
			if (result == null) {
				return;
			}

			ApplicationUserInformationEvent appInfo;
			appInfo = new ApplicationUserInformationEvent(this, true,
					TestResultDisplayHelper.ConvertToDisplayString(getApplicationContext(),
							result));
			DialogHelperNew.ButtonAction noAction = DialogHelperNew.buttonGenerator(getApplicationContext()
					.getString(R.string.WebiCalGuidedCaldavTestResultNo));
			// On any failed step the dialog offers only the No button, which carries no action, so
			// the user stays on the form to correct the input.
			if (result.hasAnyTestStepFailed()) {
				appInfo.addDialogButtons(noAction);
			} else {
				Runnable runnable = new Runnable() {

					private void InteractServerWithNormalAuthenficiation() {
						Class<? extends BaseActivityComplexConfigDataSourceList> activityClass = getSourceLostActivityClass();
						Intent intent = BaseActivityComplexConfigDataSourceList.createIntent(
								getActivityContext(),
								activityClass,
								caldavServerUnderTest);
						getActivityContext().startActivity(intent);
					}

					@Override
					public void run() {

						// The runnable only runs after a non-null result, but the field is checked
						// again before its provider is read.
						if (caldavServerUnderTest == null) {
							return;
						} else {
							IKnownProvider<WP> knownProvider = caldavServerUnderTest.getProvider();

							// Google providers continue in the OAuth activity; every other
							// provider goes to the data source list, and both receive the tested
							// configuration.
							if (knownProvider.isGoogle()) {
								Class<? extends BaseActivityGoogleOAuthMode> classForActivity = getClassForActivityGoogleOAuth();
								Intent intent = BaseActivityGoogleOAuthMode.CreateIntent(
										getActivityContext(),
										caldavServerUnderTest,
										classForActivity);
								startActivity(intent);
							} else {
								InteractServerWithNormalAuthenficiation();
							}

						}
					}

				};

				// No and Yes are both offered, and only Yes carries the runnable above.
				appInfo.addDialogButtons(noAction,
						DialogHelperNew.buttonGenerator(
								getString(R.string.WebiCalGuidedCaldavTestResultYes), runnable));

			}
			// Shows the dialog for both the failed and the successful case.
			getActivityStrategy().fireApplicationState(appInfo);
		}

		protected abstract <A extends BaseActivityComplexConfigDataSourceList> Class<A> getSourceLostActivityClass();

		protected abstract <C extends BaseActivityGoogleOAuthMode<GD, WP, P>> Class<C> getClassForActivityGoogleOAuth();

		protected abstract IReadableTestResult testServerConfiguration(GD config);

	}

	/**
	 * Initialized during construction, before onCreate, so getActivityStrategy must already return
	 * a usable strategy at that point.
	 */
	private GenericSpinnerHelper spinnerHelper = new GenericSpinnerHelper(getActivityStrategy()
			.getAppType());

	protected abstract Class<P> getProviderEnumClass();

	protected abstract BaseTestDAVServerConnection getServerConnectionTestAsync();

	protected abstract GD getAppInteralGuidedDataRepresentation(String url, String username,
			String password, String clientCertificateAlias, P provider);

	/**
	 * 
	 * @param configUrl
	 * @param username
	 * @param password
	 * @param clientCertificateAlias
	 * @param provider
	 */
	private void continueWithConfiguration(String configUrl, String username, String password,
			String clientCertificateAlias, P provider) {

		GD guidedConfigData = getAppInteralGuidedDataRepresentation(configUrl, username, password,
				clientCertificateAlias, provider);

		// An AsyncTask can be executed only once, so each press relies on
		// getServerConnectionTestAsync returning a task that has not run yet.
		getServerConnectionTestAsync().execute(guidedConfigData);
	}

	/**
	 * Collects the URL, username and password fields, the stored client certificate alias and the
	 * spinner's enum selection, then starts the connection test with them.
	 */
	public void continueWithConfiguration(View v) {
		FancyEditText userNameEditText = (FancyEditText) this.findViewById(R.id.etUsername);
		FancyEditText configUrlEditText = (FancyEditText) this.findViewById(R.id.etServerURL);

		FancyEditText passwordEditText = (FancyEditText) this.findViewById(R.id.etPassword);
		String clientCertificateAlias = ClientCertificateHelper.getClientCertificateAlias(this);

		P enumSpinnerSelection = BaseSpinnerHelper.getEnumSpinnerSelection(this,
				R.id.accessModeSpinner);

		continueWithConfiguration(configUrlEditText.getText(), userNameEditText.getText(),
				passwordEditText.getText(), clientCertificateAlias, enumSpinnerSelection);

	}

	private void displayHintText() {
		AUserQueriedDetails userQueriedDetails = getUserQueriedDetails();
		// If the activity was started without details there is no hint, and no dialog is shown.
		if (userQueriedDetails == null) {
			return;
		}
		String hintTextToDisplay = userQueriedDetails.getHintTextToDisplay();
		getActivityStrategy().displayOKDialog(hintTextToDisplay);
	}

	private AUserQueriedDetails getUserQueriedDetails() {
		// Returns null when the intent lacks the extra, for example when the activity was not
		// started through CreateIntent.
		AUserQueriedDetails userQueriedDetails = (AUserQueriedDetails) this.getIntent()
				.getSerializableExtra(Extra_User_Query_Details);
		return userQueriedDetails;
	}

	protected abstract void initAppSpecificAspects();

	private void handleUserQueriedDetails() {
		AUserQueriedDetails enterUserQueriedDetails = getUserQueriedDetails();
		if (enterUserQueriedDetails == null) {

			return;
		}
		Spinner providerSpinner = (Spinner) findViewById(R.id.accessModeSpinner);

		// Unchecked cast; the stored provider has to be a P for the adapter lookup below to find
		// it.
		P provider = (P) enterUserQueriedDetails.getProvider();
		String configUrl = enterUserQueriedDetails.getUrl();
		String username = enterUserQueriedDetails.getUsername();
		FancyEditText userNameEditText = (FancyEditText) this.findViewById(R.id.etUsername);
		FancyEditText configUrlEditText = (FancyEditText) this.findViewById(R.id.etServerURL);
		// The URL is always overwritten, but the username only when it is non-empty, so a blank
		// value leaves the field as it is.
		configUrlEditText.setText(configUrl, true);
		if (StringUtilsNew.IsNotNullOrEmpty(username)) {
			userNameEditText.setText(username, true);
		}
		// select the provider spinner part.
		{
			// Relies on initProviderSpinner having installed a SimpleEnumSpinnerAdapter on this
			// spinner.
			SimpleEnumSpinnerAdapter adapter = (SimpleEnumSpinnerAdapter) providerSpinner
					.getAdapter();
			int position = adapter.getPosition(provider);

			providerSpinner.setSelection(position);
		}
	}

	private void initProviderSpinner() {
		// Fills the spinner with the values of the subclass's provider enum.
		spinnerHelper.initSpinnerNoDetails(this, R.id.accessModeSpinner, getProviderEnumClass());
	}

	/**
	 * @see com.valvolia.activities.base.BaseActivityBase#finishedHandlingPermissionGranting()
	 */
	@Override
	protected void finishedHandlingPermissionGranting() {
		// nothing todo here.
	}

	/**
	 * @see com.valvolia.activities.base.BaseActivityBase#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_guided_caldav_configuration);
		// Runs after setContentView, so subclass setup can find the views.
		initAppSpecificAspects();
		activateExitWarning();
		// The spinner must be populated before handleUserQueriedDetails reads its adapter.
		initProviderSpinner();
		ClientCertificateHelper.displayClientCertificateAlias(this);
		displayHintText();
		// set the hint text for the server url, so the user understands, what to give in here.
		FancyEditTextHelper.setCalDAVOrCardDAV(this, R.id.etServerURL);

		// The prefill is deferred so it runs after the set-up steps above have taken effect.
		executeDelayed(new Runnable() {

			@Override
			public void run() {
				handleUserQueriedDetails();
			}
		});
	}
}
