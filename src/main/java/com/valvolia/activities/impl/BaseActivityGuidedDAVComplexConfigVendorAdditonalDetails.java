/*
 * Collects the extra connection details that a known server or service vendor needs, fills them
 * into that vendor's base URL template, and passes the result to the next setup step. The vendor
 * arrives serialized in the launching intent and is read back from it on every use, so the
 * activity must be started with an intent from createIntent. onCreate shows only the input rows
 * that the vendor's URL parts call for and displays its hint. The continue button checks the
 * inputs, builds the details through subclass hooks, and starts either an OAuth activity or the
 * guided configuration activity.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.AKnownServerOrServiceVendor;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.EAdditionalConfigParts;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.activities.support.KnownUrlType;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails<UserQueriedDetails extends AUserQueriedDetails<T, K>, T extends Enum<T>, K extends IKnownProvider<T>>
		extends BaseActivityBase {

	/**
	 * Intent extra key under which createIntent stores the vendor and getKnownServer reads it
	 * back.
	 */
	private static final String Extra_Known_Server_Key = "Extra_Known_Server_Key";

	public static <UserQueriedDetails extends AUserQueriedDetails<T, K>, T extends Enum<T>, K extends IKnownProvider<T>, C extends BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails<UserQueriedDetails, T, K>> Intent createIntent(
			Activity context, AKnownServerOrServiceVendor<T, K> kaS, Class<C> activityClass) {

		Intent intent = new Intent(context, activityClass);
		intent.putExtra(Extra_Known_Server_Key, kaS);

		return intent;
	}

	/**
	 * One detail is expected per known URL part of the vendor, so this count is the minimum number
	 * of fields that must be filled.
	 */
	private int amountOfExpectedDetails() {
		List<KnownUrlType> knownTypes = getKnownServer().getKnownTypes();
		int size = knownTypes.size();
		return size;
	}

	public void continueWithConfiguration(View v) {

		String domainOrIP = getTextViewText(R.id.etServerDomainOrIP);
		String port = getTextViewText(R.id.etServerPort);
		String userName = getTextViewText(R.id.etUserName);
		String systemName = getTextViewText(R.id.etSystemName);

		int expectedDetails = amountOfExpectedDetails();
		int nonNullNonEmpty = StringUtilsNew.countNonNullNonEmpty(domainOrIP, port, userName,
				systemName);
		// The count alone is not enough, so the second test checks that each specific field a URL
		// part needs is filled. Example: a vendor with DomainOrIPAndPort and UserAccount parts
		// expects 2 details. Entering only a port and a system name gives 2 non-empty fields and
		// passes the count, but the empty domain still fails the second test.
		if (nonNullNonEmpty < expectedDetails
				|| isRequiredDetailMissing(domainOrIP, userName, systemName)) {
			this.getActivityStrategy().displayOKDialog(R.string.QueriedDetailsMissingDialog);
			return;
		}
		String baseUrl = getKnownServer().getBaseUrl();
		String returnStringOrNothingFull = StringUtilsNew.ReturnStringOrNothing(baseUrl);

		returnStringOrNothingFull = StringUtilsNew.replace(returnStringOrNothingFull,
				EAdditionalConfigParts.DomainOrIP.getUrlPart(), domainOrIP);
		// The combined part receives host and port joined by a colon, so domain "dav.example.org"
		// and port "443" give "dav.example.org:443".
		returnStringOrNothingFull = StringUtilsNew.replace(returnStringOrNothingFull,
				EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart(), domainOrIP + ":" + port);
		returnStringOrNothingFull = StringUtilsNew.replace(returnStringOrNothingFull,
				EAdditionalConfigParts.UserAccount.getUrlPart(), userName);
		returnStringOrNothingFull = StringUtilsNew.replace(returnStringOrNothingFull,
				EAdditionalConfigParts.SystemName.getUrlPart(), systemName);

		UserQueriedDetails generateQueryDetails = generateQueryDetails(
				returnStringOrNothingFull, userName, getKnownServer().getServerType());

		// OAuth forwarding needs two things: the vendor's server type must support OAuth, and the
		// subclass must opt in. Otherwise the details go to the guided configuration activity.
		boolean supportsOAuth = getKnownServer().getServerType().supportsOAuth();
		if (supportsOAuth && forwardOAuthDirectlyToAuthentication()) {

			AGuidedConfigData toGDCForOAuth = toGDCForOAuth(generateQueryDetails);

			Class<? extends BaseActivityGoogleOAuthMode<AGuidedConfigData<K>, T, K>> classForActivityIntent = getClassForActivityGoogleOAuth();

			Intent createIntent = BaseActivityGoogleOAuthMode
					.CreateIntent(this, toGDCForOAuth, classForActivityIntent);

			startActivity(createIntent);

		} else {
			Class<? extends BaseActivityGuidedDAVComplexConfigConfiguration> baseClass = getClassForActivityGuidedConfig();
			Intent callInitIntent = BaseActivityGuidedDAVComplexConfigConfiguration.CreateIntent(
					this, generateQueryDetails, baseClass);
			startActivity(callInitIntent);
		}
	}

	/**
	 * Walks the vendor's URL parts and returns true at the first one whose input field is empty;
	 * both domain part kinds depend on the domain field. Inputs are never null here because
	 * getTextViewText returns "" in place of null.
	 */
	private boolean isRequiredDetailMissing(String domainOrIP, String userName, String systemName) {
		for (KnownUrlType knownUrlType : getKnownServer().getKnownTypes()) {
			EAdditionalConfigParts partType = knownUrlType.getPartType();
			if ((partType == EAdditionalConfigParts.DomainOrIP || partType == EAdditionalConfigParts.DomainOrIPAndPort)
					&& domainOrIP.isEmpty()) {
				return true;
			}
			if (partType == EAdditionalConfigParts.UserAccount && userName.isEmpty()) {
				return true;
			}
			if (partType == EAdditionalConfigParts.SystemName && systemName.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	protected abstract boolean forwardOAuthDirectlyToAuthentication();

	protected abstract <R extends AUserQueriedDetails<T, K>> R generateQueryDetails(
			String returnStringOrNothingFull,
			String userName, K serverType);

	protected abstract <C extends BaseActivityGoogleOAuthMode<AGuidedConfigData<K>, T, K>> Class<C> getClassForActivityGoogleOAuth();

	protected abstract <C extends BaseActivityGuidedDAVComplexConfigConfiguration> Class<C> getClassForActivityGuidedConfig();

	protected abstract AGuidedConfigData<K> toGDCForOAuth(UserQueriedDetails generateQueryDetails);

	private void displayHintText() {

		String hintTextToDisplay = getKnownServer().getHintText();
		getActivityStrategy().displayOKDialog(hintTextToDisplay);
	}

	/**
	 * Reads the vendor from the launching intent on each call instead of caching it. If the extra
	 * is absent, getSerializableExtra yields null.
	 */
	private AKnownServerOrServiceVendor<T, K> getKnownServer() {
		AKnownServerOrServiceVendor<T, K> userQueriedDetails = (AKnownServerOrServiceVendor<T, K>) this
				.getIntent().getSerializableExtra(Extra_Known_Server_Key);
		return userQueriedDetails;
	}

	/**
	 * Returns "" when the field is not in the layout or has no text, so callers can test with
	 * isEmpty without null checks.
	 */
	private String getTextViewText(int r) {
		FancyEditText findViewById = (FancyEditText) findViewById(r);
		if (findViewById == null) {
			return "";
		} else {
			CharSequence text = findViewById.getText();
			if (text == null) {
				return "";
			} else {
				return text.toString();
			}
		}
	}

	/**
	 * Only makes rows visible and never hides any, so rows stay as the layout defines them unless
	 * a URL part needs them. The DomainOrIPAndPort part shows both the host and port rows and, for
	 * HTTPS vendors, pre-fills the port with 443.
	 */
	private void initDisplay() {
		List<KnownUrlType> knownTypes = getKnownServer().getKnownTypes();

		List<EAdditionalConfigParts> partTypeMappings = new ArrayList<EAdditionalConfigParts>();
		for (KnownUrlType knownUrlType : knownTypes) {
			EAdditionalConfigParts partType = knownUrlType.getPartType();
			partTypeMappings.add(partType);
		}

		if (partTypeMappings.contains(EAdditionalConfigParts.DomainOrIP)) {
			makeVisible(R.id.llServerDomainOrIP);
		}
		if (partTypeMappings.contains(EAdditionalConfigParts.DomainOrIPAndPort)) {
			makeVisible(R.id.llServerDomainOrIP);
			makeVisible(R.id.llServerPort);
			if (getKnownServer().isHttpsServer()) {
				setPortToHttps();
			}
		}
		if (partTypeMappings.contains(EAdditionalConfigParts.UserAccount)) {
			makeVisible(R.id.llUserName);
		}
		if (partTypeMappings.contains(EAdditionalConfigParts.SystemName)) {
			makeVisible(R.id.llSystemName);
		}
	}

	private void makeVisible(int r) {
		View findViewById = findViewById(r);
		if (findViewById == null) {
			return;
		}
		findViewById.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initDisplay, which looks up its rows by id.
		setContentView(R.layout.new_webical_guided_caldav_vendor_additonal_details);
		initDisplay();
		displayHintText();
	}

	private void setPortToHttps() {
		FancyEditText portET = (FancyEditText) findViewById(R.id.etServerPort);
		portET.setText("443", true);
	}

	@Override
	protected void finishedHandlingPermissionGranting() {
		// do nothing special here
	}
}
