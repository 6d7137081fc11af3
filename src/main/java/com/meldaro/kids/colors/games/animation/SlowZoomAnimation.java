/*
 * Zoom animation that plays the slow zoom resource on a view. ZoomAnimation loads the resource and
 * plays it.
 */
package com.meldaro.kids.colors.games.animation;

import android.content.Context;
import android.view.View;

import com.meldaro.kids.colors.R;

public class SlowZoomAnimation extends ZoomAnimation {
	public SlowZoomAnimation(Context context, View view) {
		super(context, view);
	}

	@Override
	public int getAnimationResource() {
		// ZoomAnimation reads this from inside its own constructor, so it must stay a plain
		// constant.
		return R.anim.slow_zoom_animation;
	}
}
