/*
 * Screen that shows one color per page in a pager that can be swiped both ways without end. It
 * says the color's name aloud whenever the page changes. Shaking the device jumps to a random
 * color near the start point and plays that color's sound. The accelerometer listener is
 * registered in onResume and removed in onPause, and the sounds and page bitmaps are freed in
 * onDestroy.
 */
package com.meldaro.kids.colors.learn;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.meldaro.kids.colors.R;
import com.meldaro.kids.colors.audio.SoundManager;
import com.meldaro.kids.colors.components.BlockableViewPager;
import com.meldaro.kids.colors.entities.Colors;
import com.meldaro.kids.colors.utils.AppUtils;
import com.meldaro.kids.colors.utils.Constants.Delays;
import com.meldaro.kids.colors.utils.Constants.Messages;
import com.meldaro.library.common.analytics.TrackableActivity;

import java.util.Random;

public class LearnColorsActivity extends TrackableActivity {

	private ViewPager viewPager;
	private int initialPosition;
	private SoundManager soundManager;
	private LearnColorsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundManager = SoundManager.getInstance(this);
		viewPager = new BlockableViewPager(this);
		pagerAdapter = new LearnColorsPagerAdapter(this, viewPager, soundManager);
		viewPager.setAdapter(pagerAdapter);
		// Starting in the middle leaves room to swipe both ways; with 10 colors the count is 1 +
		// 5×10 + 1 = 52 and the start is 26.
		initialPosition = pagerAdapter.getCount() / 2;
		viewPager.setCurrentItem(initialPosition, false);
		setContentView(viewPager);
		// Only the first page is voiced here; the adapter's page listener voices every later page.
		soundManager.play(pagerAdapter.getItemAtPosition(initialPosition).colorSoundId);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorListener = new ShakeEventListener();
		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
			// Starts as the middle page, so the first shake never lands on it again.
			private int lastGenerated = viewPager.getCurrentItem();

			public void onShake() {
				// Static flag and handler: after a shake, further shakes are ignored for 1000 ms
				// until message SHAKED resets it, across all instances.
				if (canUpdate) {
					canUpdate = false;
					Message message = new Message();
					message.what = Messages.SHAKED;
					handler.sendMessageDelayed(message, Delays.AFTER_SHAKE_PAUSE);
					Random random = new Random();
					int step = Colors.values().length / 2;
					// This gives one window of colors count positions centered on the start. With
					// 10 colors, step is 5 and the result falls in 21..30.
					int newIndex = initialPosition - step + random.nextInt(Colors.values().length);
					// This retries until the result differs from the last one; it needs at least
					// two colors to end.
					while (newIndex == lastGenerated) {
						newIndex = initialPosition - step + random.nextInt(Colors.values().length);
					}
					lastGenerated = newIndex;
					viewPager.setCurrentItem(newIndex, false);
					soundManager.play(pagerAdapter.getItemAtPosition(newIndex).colorSoundId);
				}
			}
		});
	}

	private static boolean canUpdate = true;
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case Messages.SHAKED:
					canUpdate = true;
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// SENSOR_DELAY_UI keeps the sampling rate low, and the listener only lives while the
		// screen is in front.
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	private ShakeEventListener mSensorListener;
	private SensorManager mSensorManager;

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mSensorListener);
		// Stopping here keeps a color name from playing on after the screen is left.
		soundManager.stop();
	}

	@Override
	protected void onDestroy() {
		// Sounds and page bitmaps are freed before the superclass tears the activity down.
		soundManager.release();
		pagerAdapter.release();
		AppUtils.unbindDrawables(findViewById(R.id.learn_root));
		super.onDestroy();
	}

}
