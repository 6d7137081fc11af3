/*
 * ViewPager whose paging can be switched off and which takes a swipe only when it starts near the
 * left or right edge or in the top third of the screen. Both touch entry points apply the same
 * test on ACTION_DOWN through shouldScroll, using the screen size read once in the constructor; if
 * that size can't be read, every gesture is allowed. Some runtime exceptions from the superclass
 * are swallowed and the event reported as unhandled.
 */
package com.meldaro.kids.colors.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public class BlockableViewPager extends ViewPager {

	/**
	 * -1 means the size is unknown, and shouldScroll then allows every touch.
	 */
	private int screenHeight = -1;
	private int screenWidth = -1;

	private boolean enabled = true;

	public BlockableViewPager(Context context) {
		super(context);

		try {
			initScreenSize(context);

		} catch (Exception e) {
			screenHeight = -1;
			screenWidth = -1;
		}

	}

	public void initScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (this.enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the down event is filtered; returning false on it means the pager receives
				// no more events of that gesture.
				if (!shouldScroll(event)) {
					return false;
				}
				break;
			}

			try {
				return super.onTouchEvent(event);

			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		}

		// Reached when paging is disabled or a caught exception occurred; the event counts as
		// unhandled.
		return false;
	}

	private boolean shouldScroll(MotionEvent event) {

		// Example on 1080x1920: a down at y < 640, x < 80 or x > 1000 may start a swipe; a down at
		// (500, 1000) is ignored.
		return (screenHeight == -1
				|| screenWidth == -1
				|| event.getY() < screenHeight / 3
				|| event.getX() < 80
				|| event.getX() > screenWidth - 80);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (this.enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Same edge test as onTouchEvent, so the pager doesn't take touches away from its
				// pages outside the allowed zones.
				if (!shouldScroll(event)) {
					return false;
				}
				break;
			}

			try {
				return super.onInterceptTouchEvent(event);

			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (IllegalArgumentException e) {
			} catch (NullPointerException e) {
			}
		}

		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPagingEnabled() {
		return this.enabled;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

}
