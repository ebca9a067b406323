/*
 * Wraps one sensor type. The constructor looks up the device's default sensor once. The register
 * and unregister calls attach and detach this listener at game rate. Every reading is forwarded to
 * the engine as the sensor type plus three floats. Because the lookup happens only in the
 * constructor, a sensor that appears later is never used by an existing instance.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * A motion sensor whose readings go to the engine. A device without a sensor of this type
 * registers nothing.
 */
public class AndroidSensor implements SensorEventListener {
	private final SensorManager mSensorManager;
	private final Sensor mSensor;

	public AndroidSensor(Context context, int sensorType) {
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor gives null when the device lacks this type, which is why both register
		// methods check mSensor.
		mSensor = mSensorManager.getDefaultSensor(sensorType);
	}

	public void registerListener() {
		if (mSensor != null)
			mSensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * unregisterListener(this) detaches this listener from every sensor it holds, which here is
	 * only mSensor.
	 */
	public void unRegisterListener() {
		if (mSensor != null)
			mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// This runs only after a successful registration, so mSensor is non-null here. The three
		// types used here report x, y and z, and only those first three values reach the engine.
		AndroidJNILib.OnSensorChanged(mSensor.getType(), event.values[0],
				event.values[1], event.values[2]);
	}

	/**
	 * Accuracy changes are not passed on; the engine sees only values.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
