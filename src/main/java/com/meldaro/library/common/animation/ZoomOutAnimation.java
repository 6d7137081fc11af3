/*
 * AbstractAnimation that plays the zoom_out animation resource on the given view, with playing
 * behaviour from the base class.
 */
package com.meldaro.library.common.animation;

import android.content.Context;
import android.view.View;

import com.meldaro.library.common.R;

public class ZoomOutAnimation extends AbstractAnimation {

	public ZoomOutAnimation(Context context, View view) {
		super(context, view);
	}

	@Override
	protected int getAnimationResource() {
		return R.anim.zoom_out;
	}

}
