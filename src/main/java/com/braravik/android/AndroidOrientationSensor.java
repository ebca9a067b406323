/*
 * Binds AndroidSensor to the default orientation sensor, a type Android deprecates, hence the
 * suppressed warning.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;

public class AndroidOrientationSensor extends AndroidSensor {
	@SuppressWarnings("deprecation")
	public AndroidOrientationSensor(Context context) {
		super(context, Sensor.TYPE_ORIENTATION);
	}
}
