/*
 * Listener for the first half of an image flip. When that animation ends, it posts a SwapViews
 * task that changes the bitmap and starts the second half. Start and repeat events are ignored.
 */
package com.meldaro.library.common.animation.rotate;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The animation listener is used to trigger the animation that swaps the images.
 */
public final class RotateAnimationListener implements Animation.AnimationListener {

	public boolean mCurrentView;
	public ImageView image;
	private Bitmap imageBitmap;
	private Bitmap backBitmap;

	public RotateAnimationListener(boolean currentView, ImageView image, Bitmap imageBitmap, Bitmap backBitmap) {
		mCurrentView = currentView;
		this.image = image;
		this.imageBitmap = imageBitmap;
		this.backBitmap = backBitmap;
	}

	public void onAnimationEnd(Animation animation) {
		// The fields are read only when the animation ends. Changes to the public mCurrentView or
		// image after construction therefore change which bitmap is shown and which view is
		// flipped.
		image.post(new SwapViews(mCurrentView, image, imageBitmap, backBitmap));
	}

	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	public void onAnimationStart(Animation animation) {
	}

}
