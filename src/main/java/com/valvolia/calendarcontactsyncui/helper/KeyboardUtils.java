/*
 * Detects soft keyboard open and close from global layout passes of the activity's root view. Each
 * registered listener gets its own instance, kept in a static map keyed by the listener. Each
 * instance compares the window's visible frame with the root height and calls back only when the
 * state changes. Listeners must be removed to detach the observer and release the map's reference
 * to the activity's views.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/** Tells listeners when the soft keyboard opens or closes (the visible part of the root view shrinks). */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * The keyboard counts as shown when more than 15% of the root height is hidden. For example, a
     * root of 2000 px with a visible frame of 1500 px hides 500 > 300, so it is shown.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;
    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> LISTENERS = new HashMap<>();

    private final View rootView;
    private final SoftKeyboardToggleListener callback;
    /**
     * A null start makes the first layout pass always report the current state.
     */
    private Boolean prevVisible = null;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        callback = listener;
        rootView = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        // `height > 0` keeps a not-yet-laid-out root from being judged.
        boolean isVisible = height > 0 && (height - visible.height()) > height * KEYBOARD_MIN_HEIGHT_RATIO;
        if (prevVisible == null || isVisible != prevVisible) {
            prevVisible = isVisible;
            callback.onToggleSoftKeyboard(isVisible);
        }
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // Registering the same listener again first drops its old instance, so no observer is ever
        // attached twice.
        removeKeyboardToggleListener(listener);
        LISTENERS.put(listener, new KeyboardUtils(activity, listener));
    }

    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils removed = LISTENERS.remove(listener);
        if (removed != null) {
            removed.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(removed);
        }
    }

    public static void removeAllKeyboardToggleListeners() {
        // Iterates over a copy of the keys because each removal changes the map, which would break
        // a live iteration.
        for (SoftKeyboardToggleListener listener : new java.util.ArrayList<>(LISTENERS.keySet())) {
            removeKeyboardToggleListener(listener);
        }
    }
}
