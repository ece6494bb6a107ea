/*
 * Second step of guided CalDAV setup: lists the calendars a server offers, lets the user select
 * them, rename them or change their owner, and stores a device calendar plus a sync configuration
 * for each selected one. onCreate starts LoadCalendarsFromServer with the guided data from the
 * start intent; its onPostExecute wraps each found collection in an ExtendedWebDavServerCollection
 * and installs the list adapter. Row taps toggle positions in selectedCalendarListPositions, a
 * list shared with the adapter and later handed to CreateCalDAVWebiCals by the configure button.
 * That task reads the items back from the adapter by position, so the positions only make sense
 * against the adapter set by the lookup; it then reports completion and finishes the activity.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.misario.DeviceInteraction;
import com.misario.activities.support.ActivityBaseList;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displayuserinfos.DialogHelper;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.guidedconfiguration.CalDAVCalendarListAdapter;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.helper.ExtendedWebDavServerCollection;
import com.misario.library.R;
import com.misario.networksync.caldav.CalDAVHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuidedCalDAVCalendarList extends ActivityBaseList {
    /**
     * Same key text as the OAuth step uses, so guided data put by either activity is read the same
     * way.
     */
    private final static String IntentParamGuidedWebiCalData = "IntentParamGuidedWebiCalData";

    /**
     * Owner for the device calendar when the username holds no "@": a username such as admin gets
     * this default, while a username containing "@" is used as the owner itself.
     */
    private final String defaultOwnerMailAdress = "owner@android.com";

    /**
     * Adapter positions of checked rows, in the order they were checked; toggling keeps each
     * position at most once. The same list object is given to the adapter and to the create task.
     */
    private List<Integer> selectedCalendarListPositions = new ArrayList<Integer>();

    public static Intent GetStartActivityIntent(GuidedWebiCalData guidedWebiCalData) {
        Intent result = new Intent(AppState.getInstance().getLastActiveActivity(), ActivityGuidedCalDAVCalendarList.class);
        result.putExtra(IntentParamGuidedWebiCalData, guidedWebiCalData);
        return result;
    }


    /**
     * Returns null when the extra is missing, or logs and returns null when the cast fails.
     */
    private GuidedWebiCalData GetGuidedWebiCalData(Intent intent) {
        GuidedWebiCalData result = null;
        try {
            result = (GuidedWebiCalData) intent.getSerializableExtra(IntentParamGuidedWebiCalData);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error extracting the GuidedWebContactData!");
        }
        return result;
    }

    public void OnConfigureSelectedCalendarsClickHandler(final View ignored) {
        try {
            // Proceeds when there is nothing to choose from (no list, no adapter or an empty one)
            // or when at least one row is selected. Example: three calendars loaded and none
            // checked leads to the confirmation dialog instead.
            if (getListView() == null || getListView().getAdapter() == null || getListView().getAdapter().isEmpty() || ListHelper.HasValues(selectedCalendarListPositions)) {

                GuidedWebiCalData guidedWebiCalData = GetGuidedWebiCalData(getIntent());

                if (guidedWebiCalData != null) {
                    CreateCalDAVWebiCals createCalDAVWebiCals = new CreateCalDAVWebiCals(guidedWebiCalData);
                    createCalDAVWebiCals.execute(selectedCalendarListPositions);
                }
            } else { // calendars are available but none was selected, ask before closing the activity
                DisplayHints hints = new DisplayHints();
                // Only the yes answer closes the activity, and no calendar is configured in that
                // case.
                hints.DisplayYesNoDialog(R.string.WebiCalGuidedCalDAVNotSelectedACalendarWarning, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during handling of OnConfigureSelectedCalendarsClickHandler");
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The menu info is an AdapterContextMenuInfo because the menu is registered for the list
        // view in onCreate.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Item IDs are those added in onCreateContextMenu: 0 renames, 1 changes the owner.
        switch (item.getItemId()) {
            case 0:
                final WebDavServerCollection webDavServerCalendar = (WebDavServerCollection) getListView().getAdapter().getItem(info.position);
                DialogHelper dialogHelper = new DialogHelper();
                // The dialog starts with the current name; the entered text is applied to the
                // adapter's item object, and invalidateViews redraws the rows to show it.
                dialogHelper.DisplayEditTextDialog(DisplayHelper.HELPER.GetStringForId(R.string.ChangeCalendarNameDialogTitle), DisplayHelper.HELPER.GetStringForId(R.string.ChangeCalendarNameDialogMessage), webDavServerCalendar.getCollectionName(), new DialogHelper.DialogEditTextResult() {
                    @Override
                    public void HandleDialogEditTextResult(String result) {
                        webDavServerCalendar.overrideCollectionName(result);

                        ActivityGuidedCalDAVCalendarList.this.getListView().invalidateViews();
                    }
                });

                return true;
            case 1:
                final ExtendedWebDavServerCollection extendedWebDavServerCalendar = (ExtendedWebDavServerCollection) getListView().getAdapter().getItem(info.position);
                DialogHelper dialogHelper2 = new DialogHelper();
                // The owner mail address that CreateWebiCal later passes to the device calendar is
                // read from this same item object.
                dialogHelper2.DisplayEditTextDialog(DisplayHelper.HELPER.GetStringForId(R.string.ChangeOwnerDialogTitle), DisplayHelper.HELPER.GetStringForId(R.string.ChangeOwnerDialogMessage), extendedWebDavServerCalendar.getCalendarOwnerMailAddress(), new DialogHelper.DialogEditTextResult() {
                    @Override
                    public void HandleDialogEditTextResult(String result) {
                        extendedWebDavServerCalendar.overrideCalendarOwnerMailAddress(result);

                        ActivityGuidedCalDAVCalendarList.this.getListView().invalidateViews();
                    }
                });

                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.caldavguidedcalendarlist);
        // Starts with no selection; the list is cleared rather than replaced because the adapter
        // later receives this same object.
        selectedCalendarListPositions.clear();

        DisplayHints hints = new DisplayHints();
        hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.WebiCalGuidedCalDAVCalendarListHelpHint));

        GuidedWebiCalData guidedWebiCalData = GetGuidedWebiCalData(getIntent());

        // Without guided data no server lookup starts and the list keeps no adapter.
        if (guidedWebiCalData != null) {
            LoadCalendarsFromServer loadCalenders = new LoadCalendarsFromServer();
            loadCalenders.execute(guidedWebiCalData);
        }

        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Only the list view gets the rename and owner options.
        if (view.getId() == getListView().getId()) {
            contextMenu.setHeaderTitle(R.string.ContextMenuTitle);
            contextMenu.add(0, 0, 0, R.string.ContextMenuOptionChangeWebiCalCalendarName);
            contextMenu.add(0, 1, 0, R.string.ContextMenuOptionChangeWebiCalOwner);
        }
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        try {
            super.onListItemClick(listView, view, position, id);

            CheckedTextView calendarCheckbox = (CheckedTextView) view.findViewById(R.id.ctvCalendarSelect);
            // Toggles the row's check mark, and the new state decides whether the position is
            // added or removed.
            boolean isSelected = !calendarCheckbox.isChecked();
            calendarCheckbox.setChecked(isSelected);

            if (isSelected) {
                selectedCalendarListPositions.add(position);
            } else {
                // Boxing makes remove delete the value instead of the element at that index.
                // Example: with [2, 5] and position 5 the list becomes [2], whereas remove(5) as
                // an index would fail.
                selectedCalendarListPositions.remove(new Integer(position));
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during handling of onListItemClick");
        }
    }

    /**
     * Looks up the server's calendar collections in the background and fills the list on the UI
     * thread.
     */
    protected class LoadCalendarsFromServer extends AsyncTaskWithProcessBar<GuidedWebiCalData, Void, SingleValueResult<ComplexDataSourceLocationLookupResult>> {

        private GuidedWebiCalData caldavServerBaseData = null;

        public LoadCalendarsFromServer() {
            super(AppState.getInstance().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVLoadingCalendars);
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param webiCalData The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected SingleValueResult<ComplexDataSourceLocationLookupResult> doInBackground(GuidedWebiCalData... webiCalData) {
            // Kept in a field so onPostExecute can read the username when choosing the owner.
            this.caldavServerBaseData = webiCalData[0];

            CalDAVHelper calDAVHelper = new CalDAVHelper();
            // The network lookup runs off the UI thread; its result carries both the found
            // collections and any errors.
            return calDAVHelper.LoadUserCalendarsFromServer(caldavServerBaseData.getUrl(), caldavServerBaseData.getUsername(), null, caldavServerBaseData.getClientCertificateAlias(), caldavServerBaseData.getProvider());
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(SingleValueResult<ComplexDataSourceLocationLookupResult> result) {
            super.onPostExecute(result);
            DisplayHints hints = new DisplayHints();
            // Accepts a result that has no errors, or one with errors that still found data
            // sources; a null result or errors without sources show the error hint. Example:
            // errors plus two found calendars still fill the list.
            if (result != null && (!result.haveErrorsOccured() || (result.hasValue() && result.getResult().foundDataSources()))) {
                // An error-free result with no data sources shows the no-calendar hint instead of
                // a list.
                if (result.hasValue() && result.getResult().foundDataSources()) { // we can and may configure the calendars

                    //before we can configure the adapter, we need to transform the list to a new list:

                    String owner = defaultOwnerMailAdress;
                    // The username becomes the owner only when it contains "@"; otherwise the
                    // default owner stays.
                    if (StringUtilsNew.ContainsIgnoreCaseAndNull(caldavServerBaseData.getUsername(), "@"))
                        owner = caldavServerBaseData.getUsername();

                    List<ExtendedWebDavServerCollection> transformedList = new ArrayList<ExtendedWebDavServerCollection>();

                    // Each entry copies URL, name, color and read-only flag and adds the chosen
                    // owner and the certificate fingerprint that the lookup reports for the whole
                    // server.
                    for (WebDavServerCollection item : result.getResult().getListOfComplexDataSources()) {
                        transformedList.add(new ExtendedWebDavServerCollection(
                                item.getCollectionUrl(),
                                item.getCollectionName(),
                                item.getCollectionColor(),
                                owner,
                                result.getResult().getServerCertificateFingerprint(),
                                item.isReadOnly()));
                    }


                    // The adapter gets the selection list itself, so the positions recorded by
                    // clicks and the check marks it draws refer to the same rows.
                    CalDAVCalendarListAdapter contactsListAdapter = new CalDAVCalendarListAdapter(transformedList, selectedCalendarListPositions, activityContext);
                    getListView().setAdapter(contactsListAdapter);

                } else { // no calendar found...
                    hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.WebiCalGuidedCalDAVCalendarListHelpHintNoCalendar));
                }
            } else {
                hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.WebiCAlGuidedCalDAVCalendarListHelpHintError));
            }
        }

    }



    /**
     * Creates one device calendar and one stored sync configuration per selected position, then
     * always finishes the activity.
     */
    protected class CreateCalDAVWebiCals extends AsyncTaskWithProcessBar<List<Integer>, Void, Void> {

        private List<Integer> calendarsWhichSouldBeConfigured = null;
        private GuidedWebiCalData baseData = null;

        public CreateCalDAVWebiCals(GuidedWebiCalData baseData) {
            super(AppState.getInstance().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVCreatingWebiCals);
            this.baseData = baseData;
        }

        /**
         * Failures are caught per calendar, so one bad collection is logged and the loop goes on
         * with the rest.
         */
        private void CreateWebiCal(GuidedWebiCalData guidedWebiCalData, int calendarColor, ExtendedWebDavServerCollection extendedWebDavServerCollection) {
            try {
                String calendarName = extendedWebDavServerCollection.getCollectionName();
                //create a new calendar on the device...
                DeviceInteraction deviceInteraction = new DeviceInteraction();
                AccountManagement.CreateDummySyncAccount();
                // The device calendar uses the possibly renamed collection name, the adapter's
                // color and the item's owner mail address.
                CalendarObject calObject = deviceInteraction.CreateNewCalendar(calendarName, calendarColor, extendedWebDavServerCollection.getCalendarOwnerMailAddress());
                //now that the calendar should be a vaild object, we can now create our own calendar config.
                String url = extendedWebDavServerCollection.getCollectionUrl();
                String username = guidedWebiCalData.getUsername();
                String clientCertificateAlias = guidedWebiCalData.getClientCertificateAlias();
                ESyncMode syncMode = ESyncMode.CalDAV;
                CalDAVProviderAppInternal provider = guidedWebiCalData.getProvider();
                WebiCalCalDAVTimespan supportedTimeSpan = guidedWebiCalData.getWebiCalTimeRangeMonth();

                // The stored configuration is a CalDAV, active, primary, generic WebDAV entry
                // linked to the device calendar through calObject, with the time span taken from
                // the guided data.
                WebiCal cal = new WebiCal(url, username, null, clientCertificateAlias, syncMode, EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary, calendarName, provider, calObject, EWebDavProvider.GenericWebDAV, supportedTimeSpan);
                cal.setSyncDirection(ESyncDirection.TwoWay);
                // Sync direction and server fingerprint are set before the insert so they are part
                // of the stored entry.
                cal.setServerCertificateFingerprint(extendedWebDavServerCollection.getServerCertificateFinterprint());

                AppWebiCalDatabaseAccessLegacy accessLegacy = new AppWebiCalDatabaseAccessLegacy();
                accessLegacy.InsertWebIcalDatabase(cal);

            } catch (Exception ex) {
                MyLogger.Log(ex, "Error creating the webical from the guided config.");
            }
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param lists The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Void doInBackground(List<Integer>... lists) {
            calendarsWhichSouldBeConfigured = lists[0];

            try {

                // If the lookup never installed a CalDAVCalendarListAdapter, for example after an
                // error, nothing is created and the activity still finishes.
                ListAdapter adapter = getListView().getAdapter();

                if (adapter instanceof CalDAVCalendarListAdapter) {
                    CalDAVCalendarListAdapter calendarListAdapter = (CalDAVCalendarListAdapter) adapter;

                    for (Integer integer : calendarsWhichSouldBeConfigured) {
                        // Each stored position indexes the adapter, which supplies both the
                        // collection and its color.
                        ExtendedWebDavServerCollection calendarInfo = calendarListAdapter.getItem(integer);
                        int color = calendarListAdapter.getCalendarColor(integer);
                        CreateWebiCal(this.baseData, color, calendarInfo);
                    }

                }

            } catch (Exception ex) {
                MyLogger.Log(ex, "Error during configuration of found addressbooks!");
            }

            return null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param ignored The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Void ignored) {
            super.onPostExecute(ignored);
            // The success notice is sent only when at least one calendar was selected; the hint
            // and finish below happen either way.
            if (ListHelper.HasValues(calendarsWhichSouldBeConfigured)) {
                ApplicationUserInformationEvent uiEvent = new ApplicationUserInformationEvent(this, false, AppState.getInstance().getApplicationContext().getString(R.string.WebiCalGuidedCarlDAVFinished));
                AppState.getInstance().getAppEvents().fireUserInformation(uiEvent);

            }

            // The finished hint is requested 500 ms later on a new thread, so finish() below has
            // already run by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DisplayHints displayHints = new DisplayHints();
                            displayHints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.GuidedConfigFinishedHint));
                        }
                    }).start();
                }
            }, 500);

            finish();
        }
    }

}
