package com.valvolia.calendarcontactsyncui.separator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.helper.DimensionHelper;

/**
 * Should represent a simple separator with a center aligned title;
 * <p/>
 * The title is taken from the text value and displayed on the separator line;
 * <p/>
 * <p>
 * If a padding is supplied it will only be used as a top padding;
 * </p>
 */
public class SimpleSeparator extends TextView {

  private final int lineSizeInDP = 2;
  private final int paddingForTextInDP = 5;
  private int topPadding = 0;

  public SimpleSeparator(Context context) {
    super(context);
    this.initialise(context, null);
  }

  public SimpleSeparator(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initialise(context, attrs);
  }

  public SimpleSeparator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.initialise(context, attrs);
  }

  private void initialise(Context context, AttributeSet attrs) {

    try {

      int[] set = { android.R.attr.paddingTop };
      TypedArray a = this.getContext().obtainStyledAttributes(attrs, set);

      this.topPadding = a.getDimensionPixelOffset(0, 0);

      a.recycle();

    } catch (Exception e) {
      MyLogger.Log(e, "error creating separator - initialise");
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {

    super.onDraw(canvas);

    try {
      // draw the lines

      Paint paint = getPaint();

      int y = (this.getHeight() + this.topPadding) / 2;
      int y2 = (y + DimensionHelper.dpToPx(this.lineSizeInDP));

      int center = this.getWidth() / 2;
      int halfTextLength = (int) (paint.measureText(this.getText().toString())) / 2;

      canvas.drawRect(0, y, center - halfTextLength - DimensionHelper.dpToPx(paddingForTextInDP), y2,
          paint);
      canvas.drawRect(center + halfTextLength + DimensionHelper.dpToPx(paddingForTextInDP), y,
          this.getWidth(), y2, paint);

    } catch (Exception e) {
      MyLogger.Log(e, "error creating separator");
    }
  }

}
