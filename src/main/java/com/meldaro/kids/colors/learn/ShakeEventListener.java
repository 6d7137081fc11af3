package com.meldaro.kids.colors.learn;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that calls onShake when a reading is well above gravity; a device lying
 * still reads about 1 g and never counts as a shake.
 */
public class ShakeEventListener implements SensorEventListener {

	/** Acceleration, in g, above which a reading counts as a shake. */
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;

	private OnShakeListener mShakeListener;

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (gForce > SHAKE_THRESHOLD_GRAVITY && mShakeListener != null) {
			mShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
