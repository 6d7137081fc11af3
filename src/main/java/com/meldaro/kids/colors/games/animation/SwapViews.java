/*
 * Second half of a card flip, run once the first rotation has ended. It sets the face the image
 * should show and then rotates the image back into view around its own center.
 */
package com.meldaro.kids.colors.games.animation;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.games.Game1FindPair;
import com.meldaro.library.common.animation.rotate.RotateAnimation;

final class SwapViews implements Runnable {
	private final boolean mIsFirstView;
	private final ImageView image;
	private final Game1FindPair.StarHolder starHolder;

	public SwapViews(boolean isFirstView, ImageView image, Game1FindPair.StarHolder starHolder) {
		this.mIsFirstView = isFirstView;
		this.image = image;
		this.starHolder = starHolder;
	}

	/**
	 * Face shown when the image is flipped back: the grey star.
	 */
	private final int backId = R.drawable.star_grey;

	public void run() {
		// The pivot is read when the step runs, so the image must already be laid out or the
		// center is 0,0.
		final float centerX = image.getWidth() / 2.0f;
		final float centerY = image.getHeight() / 2.0f;
		RotateAnimation rotation;
		// True shows the grey back and turns in from -90; false shows the star's own drawable and
		// turns in from 90.
		if (mIsFirstView) {
			image.setImageResource(backId);
			rotation = new RotateAnimation(-90, 0, centerX, centerY);
		} else {
			image.setImageResource(starHolder.drawableId);
			rotation = new RotateAnimation(90, 0, centerX, centerY);
		}
		rotation.setDuration(150);
		// Fill-after keeps the final upright pose once the 150 ms turn ends, so the image does not
		// snap back.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		image.startAnimation(rotation);
	}
}
