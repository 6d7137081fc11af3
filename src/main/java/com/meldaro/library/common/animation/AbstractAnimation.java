/*
 * Loads a view animation from the resource a subclass names and lets callers adjust it through
 * chainable setters. It plays the animation on the given view, with an optional callback posted
 * after it ends.
 */
package com.meldaro.library.common.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class AbstractAnimation {

	private final View view;
	private final Animation animation;

	public AbstractAnimation(Context context, View view) {
		this.view = view;
		// getAnimationResource runs inside this constructor, before subclass fields are set, so it
		// must return a constant rather than read instance state.
		this.animation = AnimationUtils.loadAnimation(context, getAnimationResource());
	}

	public AbstractAnimation setFillAfter(boolean fillAfter) {
		animation.setFillAfter(fillAfter);
		return this;
	}

	public AbstractAnimation setRepeatCount(int repeatCount) {
		animation.setRepeatCount(repeatCount);
		return this;
	}

	public void play() {
		play(null);
	}

	public void play(final Runnable runnable) {
		// Each play replaces the previous listener. The callback is posted to the view's queue, so
		// it runs after onAnimationEnd has returned.
		animation.setAnimationListener(new AnimationAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (runnable != null) {
					view.post(runnable);
				}
			}
		});
		view.startAnimation(animation);
	}

	protected abstract int getAnimationResource();

}
