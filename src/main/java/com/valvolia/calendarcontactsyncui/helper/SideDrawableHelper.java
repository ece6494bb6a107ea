/*
 * Detects an ACTION_DOWN touch that lands on a drawable at a view's right edge, with the hit area
 * widened 20 dp to the left, and reports it through drawablePressed.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public abstract class SideDrawableHelper {
	public abstract void drawablePressed();
	
	private static final int EXTRA_TAPPABLE_AREA = 20;
	
	public void forwardOnTouchEvent(final View view, final Drawable drawable, final MotionEvent event) {
		Rect bounds = drawable.getBounds();
	
		int x = (int) event.getX();
	
		float exactHigherExtraSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EXTRA_TAPPABLE_AREA, view.getResources().getDisplayMetrics());
	
		// With a width of 300 px, a 48 px drawable and density 2 (40 px extra), touches at x >=
		// 212 count.
		int touchAreaX = view.getWidth() - bounds.width() - (int)exactHigherExtraSpace;
	
		// touch on the right side drawable, including some extra space
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	
			if (x >= touchAreaX) {
				drawablePressed();
				// The event object is changed to a cancel, so code handling it afterwards does not
				// see a press.
				event.setAction(MotionEvent.ACTION_CANCEL); // the touch is consumed by the drawable
			}
		}
	}
}
