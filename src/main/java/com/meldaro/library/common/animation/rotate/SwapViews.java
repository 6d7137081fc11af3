/*
 * Runnable for the second half of an image flip: it puts the other bitmap into the ImageView and
 * starts a rotation on it that ends at zero.
 */
package com.meldaro.library.common.animation.rotate;

import android.graphics.Bitmap;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * This class is responsible for swapping the views and start the second half of the animation.
 */
final class SwapViews implements Runnable {

	private final boolean mIsFirstView;
	private final ImageView image;
	private final Bitmap imageBitmap;
	private final Bitmap backBitmap;

	public SwapViews(boolean isFirstView, ImageView image, Bitmap imageBitmap, Bitmap backBitmap) {
		mIsFirstView = isFirstView;
		this.image = image;
		this.imageBitmap = imageBitmap;
		this.backBitmap = backBitmap;
	}

	public void run() {
		// The pivot comes from the view's size at run time; for example, a 200 by 120 view turns
		// about (100, 60).
		final float centerX = image.getWidth() / 2.0f;
		final float centerY = image.getHeight() / 2.0f;
		RotateAnimation rotation;

		// The first view switches to the back bitmap starting from -90; the other switches to the
		// front bitmap starting from 90, so the two directions mirror each other.
		if (mIsFirstView) {
			image.setImageBitmap(backBitmap);
			rotation = new RotateAnimation(-90, 0, centerX, centerY);
		} else {
			image.setImageBitmap(imageBitmap);
			rotation = new RotateAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(350 /*FLIP_DURATION*/);
		// Fill-after keeps the view at its final state once the 350 ms decelerating rotation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		image.startAnimation(rotation);
	}

}
