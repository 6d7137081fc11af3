package com.meldaro.library.common.analytics;

import android.content.Context;

/**
 * Event tracking entry point; in this form every call is a no-op.
 */
public class Analytics {

	/**
	 * Does nothing.
	 *
	 * @param context to use
	 * @param category to use
	 * @param action to use
	 * @param label to use
	 */
	public static void trackEvent(final Context context, final String category, final String action, final String label) {
	}

}
