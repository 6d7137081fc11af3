/*
 * Listens for the end of the first half of an image flip and then starts the second half. The
 * flag, the image and the star holder are handed on to a SwapViews step, which picks the face to
 * show.
 */
package com.meldaro.kids.colors.games.animation;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.meldaro.kids.colors.games.Game1FindPair;

public final class RotateAnimationListener implements Animation.AnimationListener {
	public boolean mCurrentView;
	private final Game1FindPair.StarHolder starHolder;

	public ImageView image;

	public RotateAnimationListener(boolean mCurrentView, ImageView image, Game1FindPair.StarHolder starHolder) {
		this.mCurrentView = mCurrentView;
		this.image = image;
		this.starHolder = starHolder;
	}

	/**
	 * Posting queues the swap on the image's message queue, so it runs after this callback returns
	 * rather than inside it.
	 */
	public void onAnimationEnd(Animation animation) {
		image.post(new SwapViews(mCurrentView, image, starHolder));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
