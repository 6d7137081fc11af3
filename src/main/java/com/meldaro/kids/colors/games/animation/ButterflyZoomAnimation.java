/*
 * Zoom animation for the butterfly: it only picks the animation resource, which ZoomAnimation
 * loads and plays.
 */
package com.meldaro.kids.colors.games.animation;

import android.content.Context;
import android.view.View;

import com.meldaro.kids.colors.R;

public class ButterflyZoomAnimation extends ZoomAnimation {
	public ButterflyZoomAnimation(Context context, View view) {
		super(context, view);
	}

	@Override
	public int getAnimationResource() {
		// ZoomAnimation reads this from inside its own constructor, so it must stay a plain
		// constant.
		return R.anim.butterfly_animation;
	}
}
