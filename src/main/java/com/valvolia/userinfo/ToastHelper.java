/*
 * Shows toasts from string resources and remembers them so they can be cancelled later. showToast
 * prunes entries older than five seconds, then builds, shows and records a toast;
 * showToastImmediately first cancels all recorded toasts. Public methods synchronize on the
 * instance, which guards the shared list.
 */
package com.valvolia.userinfo;

import android.content.Context;
import android.widget.Toast;

import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ToastHelper {

	private List<ToastStorage> toastStorage = new ArrayList<ToastHelper.ToastStorage>();

	public enum ToastDuration {
		Short, Long, Automatic
	}

	/**
	 * Automatic uses LENGTH_LONG only above this length: 21 characters is long, 20 is short.
	 */
	private final int MIN_TEXT_LENGTH_FOR_LONG_TOAST = 20;

	/**
	 * Resolves the text first so Automatic can measure it; the default branch keeps LENGTH_SHORT.
	 */
	private Toast generateToast(Context appContext, int msgResourceId,
			ToastDuration duration) {
		String text = appContext.getString(msgResourceId);
		int toastLength = Toast.LENGTH_SHORT;

		switch (duration) {
		case Short:
			toastLength = Toast.LENGTH_SHORT;

			break;
		case Long:
			toastLength = Toast.LENGTH_LONG;

			break;
		case Automatic:

			if (text.length() > MIN_TEXT_LENGTH_FOR_LONG_TOAST) {
				toastLength = Toast.LENGTH_LONG;
			} else {
				toastLength = Toast.LENGTH_SHORT;
			}

			break;
		default:
			break;
		}
		return Toast.makeText(appContext, text, toastLength);
	}

	private class ToastStorage {
		private final Toast toast;
		private final long createdAt;

		public ToastStorage(Toast toast) {
			this.toast = toast;

			Date date = new Date();
			createdAt = date.getTime();
		}

		public Toast getToast() {
			return this.toast;
		}

		public boolean isTooOld() {
			Date date = new Date();
			long now = date.getTime();

			long diffMilliSecs = now - createdAt;

			// An entry created at 1000 ms is too old at 6001 ms, not at 6000.
			if (diffMilliSecs > 5000) {
				return true;
			}

			return false;
		}

		public void tryCancleToast() {
			try {
				// Errors are swallowed so cancelAllToasts goes on to the next entry.
				toast.cancel();
			} catch (Exception e) {
			}
		}
	}

	public synchronized void showToast(Context appContext, int msgResourceId,
			ToastDuration duration) {
		try {
			cleanUpToastStorage();

			Toast toast = generateToast(appContext, msgResourceId, duration);
			toast.show();
			// Stored only after show() returns; any failure is logged and nothing is recorded.
			toastStorage.add(new ToastStorage(toast));
		} catch (Exception e) {
			MyLogger.Log(e, "failed to show toast");
		}
	}

	public synchronized void showToastImmediately(Context appContext,
			int msgResourceId, ToastDuration duration) {
		try {
			// Both calls hold one monitor, so no other thread can add a toast in between.
			cancelAllToasts();

			showToast(appContext, msgResourceId, duration);
		} catch (Exception e) {
			MyLogger.Log(e, "failed to show immediatetly");
		}
	}

	public synchronized void cancelAllToasts() {
		Iterator<ToastStorage> iter = toastStorage.iterator();

		while (iter.hasNext()) {
			ToastStorage storedToast = iter.next();
			storedToast.tryCancleToast();
			iter.remove();
		}
	}

	private void cleanUpToastStorage() {
		Iterator<ToastStorage> iter = toastStorage.iterator();

		while (iter.hasNext()) {
			ToastStorage storedToast = iter.next();

			// Pruned entries are forgotten, not cancelled.
			if (storedToast.isTooOld()) {
				iter.remove();
			}
		}
	}
}
