/*
 * Binds AndroidSensor to the device's default accelerometer; the base class does all the work.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;

public class AndroidAccelerometerSensor extends AndroidSensor {
	public AndroidAccelerometerSensor(Context context) {
		super(context, Sensor.TYPE_ACCELEROMETER);
	}
}
