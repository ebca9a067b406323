/*
 * Binds AndroidSensor to the default gyroscope; all behaviour lives in the base class.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;

public class AndroidGyroscopeSensor extends AndroidSensor {
	public AndroidGyroscopeSensor(Context context) {
		super(context, Sensor.TYPE_GYROSCOPE);
	}
}
