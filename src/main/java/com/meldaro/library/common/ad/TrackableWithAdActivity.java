/*
 * Activity base that keeps the analytics start and stop reporting of TrackableActivity and wraps
 * content given as a layout resource in a new RelativeLayout. Both setContentView overloads reach
 * the platform through the View overload.
 */
package com.meldaro.library.common.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldaro.library.common.analytics.TrackableActivity;

/**
 * @see TrackableActivity
 */
public class TrackableWithAdActivity extends TrackableActivity {

	/** Is ad supported. If false, ads won't be shown anyway */
	private static final boolean AD_SUPPORTED = false;

	private String part0 = "ca-app-pub-";
	private String[] part1 = new String[] { "0", "00", "000", "000", "000", "0000", };
	public static final String part2 = "0000000000";
	
	/** Set once the layout has been wrapped into a container */
	private boolean initialized = false;

	@Override
	public void setContentView(int layoutResID) {
		RelativeLayout layout = new RelativeLayout(this);
		// With a non-null root, inflate attaches the inflated views as children of the
		// RelativeLayout. The wrapper, not the inflated root, then becomes the content view.
		LayoutInflater.from(this).inflate(layoutResID, layout);
		// Set before the call below so the View overload can tell that the layout has already been
		// wrapped.
		initialized = true;
		setContentView(layout);
	}

	@Override
	public void setContentView(View view) {
		if (!initialized) {
		}
		super.setContentView(view);
	}

	private void createAdView(RelativeLayout layout) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
