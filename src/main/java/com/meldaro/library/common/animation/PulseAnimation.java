/*
 * AbstractAnimation that plays the pulse animation resource on the given view, with all playing
 * behaviour from the base class.
 */
package com.meldaro.library.common.animation;

import android.content.Context;
import android.view.View;

import com.meldaro.library.common.R;

public class PulseAnimation extends AbstractAnimation {

	public PulseAnimation(Context context, View view) {
		super(context, view);
	}

	@Override
	protected int getAnimationResource() {
		return R.anim.pulse;
	}

}
