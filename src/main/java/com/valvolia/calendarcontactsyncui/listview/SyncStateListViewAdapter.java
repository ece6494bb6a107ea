/*
 * Binds each sync state record to a list row showing its time, a localised type label, a direction
 * icon, a status dot and an optional error text. A details button and a statistics button can each
 * get a click listener: details when there is an error or synced data, statistics when a statistic
 * is present. Each listener builds an information event with an OK button and passes it to the
 * dialog callback supplied by the caller, which decides how to show it.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.syncstate.EKnownErrorType;
import com.valvolia.syncstate.SyncState;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.List;

public class SyncStateListViewAdapter extends ArrayAdapter<SyncState> {

  /**
   * The pattern comes from a string resource, so the date layout follows the app's localisation;
   * one instance serves every row.
   */
  private final SimpleDateFormat dateFormat;
  private final IDisplayDiaog dialog;

  public SyncStateListViewAdapter(Context context, IDisplayDiaog dialog,
      List<SyncState> syncStatesToShow) {
    super(context, -1, syncStatesToShow);
    this.dateFormat = new SimpleDateFormat(getContext().getString(
        R.string.LocalDateTimeShort));

    this.dialog = dialog;
  }

  /**
   * Callback through which the adapter asks its host to display a message, so the adapter never
   * builds dialogs itself.
   */
  public interface IDisplayDiaog {
    public void displayDialog(ApplicationUserInformationEvent dialogInfo);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {

      convertView = LayoutInflater.from(this.getContext()).inflate(
          R.layout.data_source_sync_state_list_item, null);
    }

    final SyncState syncState = this.getItem(position);

    // A null item leaves the row as it was inflated or recycled.
    if (syncState == null)
      return convertView;

    TextView syncStateDisplay = (TextView) convertView.findViewById(R.id.syncState);
    TextView syncStateDate = (TextView) convertView.findViewById(R.id.syncDate);
    TextView syncStateError = (TextView) convertView.findViewById(R.id.syncStateErrorDescription);
    ImageView stateVis = (ImageView) convertView.findViewById(R.id.syncStateVis);
    ImageView directionVis = (ImageView) convertView.findViewById(R.id.syncDirection);

    // Every branch sets visibility, because a recycled row may have hidden the icon for an earlier
    // Unknown record.
    switch (syncState.getDirection()) {

      case Both:

        directionVis.setVisibility(View.VISIBLE);
        directionVis.setImageResource(android.R.drawable.ic_menu_rotate);
        break;
      case Unknown:

        directionVis.setVisibility(View.GONE);
        break;
      case Download:

        directionVis.setVisibility(View.VISIBLE);
        directionVis.setImageResource(R.drawable.ic_menu_download);
        break;
      case Upload:

        directionVis.setVisibility(View.VISIBLE);
        directionVis.setImageResource(android.R.drawable.ic_menu_upload);
        break;
    }

    View showDetailsHelp = convertView.findViewById(R.id.helpTextShowSyncStateDetails);
    Button showDetails = (Button) convertView.findViewById(R.id.bShowSyncStateDetails);
    View showStatisticHelp = convertView.findViewById(R.id.helpTextShowSyncStatistics);
    Button showStatistic = (Button) convertView.findViewById(R.id.bShowSyncStatistics);

    syncStateDate.setText(this.dateFormat.format(syncState.getOccurrenceDate()));
    syncStateDisplay.setText(this.getContext().getString(syncState.getType().getDisplayStringRID()));

    // Null and empty both count as absent, e.g. an error of "" with synced data "x" hides the
    // error text but still shows the details hint.
    boolean isError = !StringUtilsNew.IsNullOrEmpty(syncState.getReportedError());
    boolean hasSyncData = !StringUtilsNew.IsNullOrEmpty(syncState.getSyncedData());

    syncStateError.setText(syncState.getReportedError());
    syncStateError.setVisibility(isError ? View.VISIBLE : View.GONE);

    // Only the help texts change visibility here; the buttons themselves are not hidden.
    showDetailsHelp.setVisibility((isError || hasSyncData) ? View.VISIBLE : View.GONE);

    showStatisticHelp
        .setVisibility((StringUtilsNew.IsNotNullOrEmpty(syncState.getSyncStatistic())) ? View.VISIBLE
            : View.GONE);

    // Only NoError gets the online dot; every other type shows the busy dot, whatever the error
    // text holds.
    if (syncState.getType() == EKnownErrorType.NoError) {

      stateVis.setImageResource(android.R.drawable.presence_online);
    } else {
      stateVis.setImageResource(android.R.drawable.presence_busy);
    }

    if (isError || hasSyncData) {

      final Context context = getContext();
      showDetails.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

          // The platform line separator is written twice, leaving a blank line between the error
          // text and the synced data.
          String lineSeparator = System.getProperty("line.separator");

          ApplicationUserInformationEvent showDetailsMessage;

          String message = String.format("%s%s%s%s", syncState.getReportedError(), lineSeparator,
              lineSeparator, syncState.getSyncedData());
          // Here "this" is the click listener, which is passed as the event's source.
          showDetailsMessage = new ApplicationUserInformationEvent(this, true, message);

          showDetailsMessage.addDialogButtons(DialogHelperNew.buttonGenerator(context,
              DialogHelperNew.DefaultButtonType.OK));

          dialog.displayDialog(showDetailsMessage);
        }
      });
    }

    if (StringUtilsNew.IsNotNullOrEmpty(syncState.getSyncStatistic())) {

      final Context context = getContext();
      showStatistic.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

          // Read from the captured record when the button is clicked, so the dialog shows the
          // statistic text as it is at that moment.
          String statistic = syncState.getSyncStatistic();

          ApplicationUserInformationEvent showDetailsMessage;

          showDetailsMessage = new ApplicationUserInformationEvent(this, true, statistic);

          showDetailsMessage.addDialogButtons(DialogHelperNew.buttonGenerator(context,
              DialogHelperNew.DefaultButtonType.OK));

          dialog.displayDialog(showDetailsMessage);
        }
      });
    }

    return convertView;
  }

}
