/*
 * Handles a tap on a shape image. Unless this listener's sound flag says it is busy, it plays the
 * image's sound and zooms the view. When the zoom ends, the shape is replaced once by the full
 * picture decoded from its resource.
 */
package com.meldaro.kids.colors.learn;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.games.animation.ZoomAnimation;
import com.meldaro.kids.colors.utils.SoundHandler;

class OnColorImageClickListener implements View.OnClickListener {
	private final Context context;
	private final int imgId;
	private final int soundId;
	private final SoundManager soundManager;

	public OnColorImageClickListener(Context context, int imgId, int soundId, SoundManager soundManager) {
		this.context = context;
		this.imgId = imgId;
		this.soundId = soundId;
		this.soundManager = soundManager;
	}

	private boolean isClicked = false;
	/**
	 * Each listener has its own handler, so the guard stops repeat taps on one image only.
	 */
	private final SoundHandler handler = new SoundHandler();

	@Override
	public void onClick(final View v) {
		if (!handler.isPlaying()) {
			handler.playing();
			soundManager.play(soundId);
			new ZoomAnimation(context, v).play(new Runnable() {
				@Override
				public void run() {
					// The flag makes a later tap replay the sound and zoom without decoding the
					// picture again.
					if (!isClicked) {
						((ImageView) v).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), imgId));
						isClicked = true;
					}
				}
			});
		}
	}
}
