/*
 * Loads a view animation from a resource and plays it on one view, with an optional callback when
 * it ends. Subclasses only swap the resource.
 */
package com.meldaro.kids.colors.games.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldaro.kids.colors.R;
import com.meldaro.library.common.animation.AnimationAdapter;

public class ZoomAnimation {
	private final View view;
	private final Animation animation;

	public ZoomAnimation(Context context, View view) {
		this.view = view;
		// The overridable getAnimationResource is called while a subclass is still being built, so
		// an override must not read its own fields.
		this.animation = AnimationUtils.loadAnimation(context, getAnimationResource());
	}

	public int getAnimationResource() {
		return R.anim.color_image_click;
	}

	public void play(final Runnable runnable) {
		// This replaces any listener left by an earlier play, so only the latest runnable runs
		// when the animation ends.
		animation.setAnimationListener(new AnimationAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (runnable != null)
					runnable.run();
			}
		});
		view.startAnimation(animation);
	}
}
