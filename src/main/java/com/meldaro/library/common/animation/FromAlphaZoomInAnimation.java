/*
 * AbstractAnimation that plays the from_alpha_zoom_in animation resource on the given view; all
 * playing behaviour comes from the base class.
 */
package com.meldaro.library.common.animation;

import android.content.Context;
import android.view.View;

import com.meldaro.library.common.R;

public class FromAlphaZoomInAnimation extends AbstractAnimation {

	public FromAlphaZoomInAnimation(Context context, View view) {
		super(context, view);
	}

	@Override
	protected int getAnimationResource() {
		return R.anim.from_alpha_zoom_in;
	}

}
