/*
 * A base adapter that tracks which list positions are selected, apart from the row views, and lets
 * subclasses hook a row in by calling handleSelector from getView. Clicking a row toggles its
 * position in the set and, unless multi-select was requested, clears other selections. Each toggle
 * is reported to an optional listener. selectAll and unselectAll change the set and request a
 * redraw, so bound rows pick up the new state.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valvolia.calendarcontactsyncui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectableListAdapter<T> extends ArrayAdapter<T> {

  /**
   * Stores positions rather than items, so getSelectedItems maps them back through getItem.
   */
  private final Set<Integer> selectedPositions = new HashSet<Integer>();
  /**
   * Captured once at construction and used as the range when selecting all positions, e.g. 3
   * entries gives positions 0, 1 and 2.
   */
  private final int itemCount;
  private final boolean useMultiSelect;
  private SelectedPosition listener;

  public interface SelectedPosition {
    public void actionOccured(int positionSelected, boolean toSelected);
  }

  public SelectableListAdapter(Context context, List<T> entries, boolean useMultiSelect,
      boolean autoSelectAll) {
    super(context, -1, entries);

    this.itemCount = entries.size();

    this.useMultiSelect = useMultiSelect;

    if (autoSelectAll)
      this.addAllPositionsAsSelected();
  }

  private void addAllPositionsAsSelected() {

    for (int i = 0; i < this.itemCount; i++) {

      this.selectedPositions.add(i);
    }
  }

  public List<T> getSelectedItems() {
    List<T> result = new ArrayList<T>();

    // HashSet iteration order is unspecified, so the returned items need not be in list order.
    for (Integer positions : this.selectedPositions) {

      result.add(this.getItem(positions));
    }

    return result;
  }

  protected void handleSelector(View view, final int position) {

    final ListSelectionIndicator selector = (ListSelectionIndicator) view
        .findViewById(R.id.selectionIndicator);
    if (selector == null) {

      // If no selector is found we do nothing
      return;
    }
    // Reset from the set on every bind, because a recycled row view still carries the state of the
    // position it showed before.
    if (this.selectedPositions.contains(position)) {

      selector.setState(ListSelectionIndicator.SelectedState.Selected);
    } else {
      selector.setState(ListSelectionIndicator.SelectedState.Unselected);
    }
    selector.setVisibility(View.VISIBLE);

    view.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Stays false when a selected row is deselected, so the listener receives false for that
        // position.
        boolean toSelected = false;

        ListSelectionIndicator.SelectedState state = selector.getState();

        switch (state) {

          case Selected:

            selectedPositions.remove(position);
            selector.setState(ListSelectionIndicator.SelectedState.Unselected);
            break;

          case Unselected:

            // In single-select mode the old selection is cleared and the whole list is refreshed
            // so the row that lost it repaints; in multi-select mode only this row's indicator
            // changes.
            if (!SelectableListAdapter.this.useMultiSelect) {

              // remove all old selections if only one selection is allowed
              // at a time
              selectedPositions.clear();
            }

            toSelected = true;
            selector.setState(ListSelectionIndicator.SelectedState.Selected);
            selectedPositions.add(position);

            if (!useMultiSelect) {
              notifyDataSetChanged();
            }

            break;
        }

        if (listener != null) {

          listener.actionOccured(position, toSelected);
        }
      }
    });
  }

  public void selectAll() {
    this.addAllPositionsAsSelected();
    this.notifyDataSetChanged();
  }

  public void setSelectedPositionListener(SelectedPosition positionListener) {
    this.listener = positionListener;
  }

  public void unselectAll() {
    this.selectedPositions.clear();
    this.notifyDataSetChanged();
  }

}
