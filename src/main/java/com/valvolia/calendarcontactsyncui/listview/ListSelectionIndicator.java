/*
 * A button used as a row's selection marker that keeps a two-value state and repaints itself from
 * it. Every state change, including the framework's setSelected, goes through setState. setState
 * refreshes the themed background colour and, on API 17 and later, the leading icon.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.R;

public class ListSelectionIndicator extends Button {

  public enum SelectedState {
    Unselected, Selected
  }

  /**
   * Starts unselected, and initialise applies this again so the colours are set as soon as the
   * view is constructed.
   */
  private SelectedState state = SelectedState.Unselected;

  public ListSelectionIndicator(Context context) {
    super(context);
    this.initialise(context, null);
  }

  public ListSelectionIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initialise(context, attrs);
  }

  public SelectedState getState() {
    return state;
  }

  private void initialise(Context context, AttributeSet attrs) {
    this.setState(SelectedState.Unselected);
  }

  /**
   * Routes the view's own selected flag into the indicator state, so both ways of selecting give
   * the same look.
   */
  @Override
  public void setSelected(boolean selected) {

    if (selected) {
      setState(SelectedState.Selected);
    } else {
      setState(SelectedState.Unselected);
    }
  }

  public void setState(SelectedState state) {

    // A null argument keeps the current state but still repaints.
    if (state != null) {

      this.state = state;
    }

    this.updateColor();
  }

  private void updateColor() {

    switch (state) {

      case Selected:
        this.setBackgroundColor(ThemeHelper.getColor(getContext(),
            R.attr.selectionIndicatorSelected));
        break;
      case Unselected:
        this.setBackgroundColor(ThemeHelper.getColor(getContext(),
            R.attr.selectionIndicatorNOTSelected));
        break;
    }

    // Relative padding and drawables exist only from API 17, so older releases change just the
    // background colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

      setPaddingRelative(0, 0, 0, 0);
      switch (state) {

        case Selected:
          setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.selection_indicator_selected, 0, 0,
              0);
          break;
        case Unselected:
          setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.selection_indicator_not_selected, 0, 0,
              0);
          break;
      }
    }

    // Requests a redraw so the new background and icon appear.
    this.invalidate();

  }

}
