package com.meldaro.library.common.analytics;

import android.content.Context;

/**
 * Event tracking entry point; events go through {@link EasyTracker}.
 */
public class Analytics {

	/**
	 * Sends the event through {@link EasyTracker}, which must be initialized.
	 *
	 * @param context to use
	 * @param category to use
	 * @param action to use
	 * @param label to use
	 */
	public static void trackEvent(final Context context, final String category, final String action, final String label) {
		EasyTracker.getInstance().send(category, action, label);
	}

}
