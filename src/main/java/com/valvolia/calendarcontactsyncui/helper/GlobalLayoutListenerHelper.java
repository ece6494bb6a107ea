/*
 * Runs a runnable after the next global layout pass of a view and then unregisters the listener,
 * so it fires once. Null views or runnables are ignored.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayoutListenerHelper {
	
	public static void executeOnceAfterFinishedLayouting(final View view, final Runnable runnable){
		if(view != null && runnable != null){
			ViewTreeObserver observer = view.getViewTreeObserver();
			
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					runnable.run();
					// Fetches the observer again because the one captured at registration may no
					// longer be alive.
					removeGlobalLayoutListener(view.getViewTreeObserver(), this);
				}
			});
		}
	}

	public static void removeGlobalLayoutListener(final ViewTreeObserver observer,
			final ViewTreeObserver.OnGlobalLayoutListener listener) {
		if(observer != null && listener != null && observer.isAlive()){
			// Before API 16 only the older, misspelled removal method exists.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				observer.removeGlobalOnLayoutListener(listener);
			else
				observer.removeOnGlobalLayoutListener(listener);
		}
	}
}
