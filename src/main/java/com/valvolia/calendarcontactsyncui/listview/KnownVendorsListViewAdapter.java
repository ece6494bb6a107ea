/*
 * Shows each vendor as one large, centred line of text inside the shared selectable row layout. It
 * then hands the row to the base adapter, so the selection indicator and click toggling follow the
 * adapter's selection set. That adapter is built with single selection and nothing preselected.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.R;

import java.util.List;

public class KnownVendorsListViewAdapter extends SelectableListAdapter<KnownVendorDisplayEntity> {

  public KnownVendorsListViewAdapter(Context context, List<KnownVendorDisplayEntity> entries) {
    super(context, entries, false, false);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {

      convertView = LayoutInflater.from(getContext()).inflate(
          R.layout.general_selectable_list_entry, null);
    }

    KnownVendorDisplayEntity vendorEntry = getItem(position);

    if (vendorEntry == null)
      return convertView;

    ViewGroup mainContent = (ViewGroup) convertView
        .findViewById(R.id.mainContentNextToSelectionIndicator);
    // Recycled rows still hold the label added on their earlier use, so the content area is
    // emptied first; otherwise each rebind would stack another label.
    mainContent.removeAllViews();

    TextView text = new TextView(getContext());
    // The single-argument setTextAppearance exists only from API 23, so older releases use the
    // overload that takes a context.
    if (Build.VERSION.SDK_INT < 23) {

      text.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
    } else {
      text.setTextAppearance(android.R.style.TextAppearance_Large);
    }

    text.setTextColor(ThemeHelper.getColor(getContext(), R.attr.textViewImportant_text));
    text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    text.setText(vendorEntry.getVendorName());
    text.setGravity(Gravity.CENTER);
    mainContent.addView(text);

    // Runs after the content is bound, so the indicator matches the selected set and the row gets
    // a click listener for this position.
    this.handleSelector(convertView, position);

    return convertView;
  }

}
