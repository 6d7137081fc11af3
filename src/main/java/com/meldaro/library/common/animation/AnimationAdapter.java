/*
 * Animation listener with empty start and repeat callbacks, so subclasses need only implement
 * onAnimationEnd.
 */
package com.meldaro.library.common.animation;

import android.view.animation.Animation;

public abstract class AnimationAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
