/*
 * Static helpers for a device description, loading a native library by name, and the current
 * process id.
 */
package com.braravik.android;

import android.os.Build;
import android.os.Process;

public class AndroidUtils {
	/**
	 * The phone's maker, model, Android release and SDK level, one per line.
	 */
	public static String GetDeviceInfo() {
		return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
				+ "\nAndroid: " + Build.VERSION.RELEASE + "\nSDK: "
				+ Build.VERSION.SDK_INT;
	}

	public static void LoadLibrary(String name) {
		// Takes the bare library name: "ege.core.android" loads libege.core.android.so, and a
		// missing library throws UnsatisfiedLinkError.
		System.loadLibrary(name);
	}

	public static int getCurPID() {
		return Process.myPid();
	}
}
