/*
 * Declares the static native entry points through which the Java side reports activity lifecycle,
 * configuration, memory, focus, GL surface and sensor events to the engine. Every call throws
 * UnsatisfiedLinkError until the library is loaded. Only OnBackPressed returns a value to its
 * caller.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

/**
 * The bridge to the native engine, the library ege.core.android, which AndroidEngineCore loads in
 * run() before anything here is called.
 */
public class AndroidJNILib {
	/**
	 * Gives back the engine's answer for the back key; AndroidActivityTest shows that after a
	 * false answer the activity is finishing.
	 */
	public static native boolean OnBackPressed();

	public static native void onConfigureChanged(Configuration newConfig);

	public static native void onMemoryLow();

	public static native void OnPauseActivity();

	public static native void OnRestartActivity();

	public static native void OnResumeActivity();

	public static native void OnStartActivity();

	public static native void OnStopActivity();

	public static native void onWindowFocusChanged(boolean hasFocus);

	// AndroidView
	public static native void OnInit(Activity activity, Context context,
			AssetManager assetManager, String dataDir, String obbDir,
			String packageName, String apkPath, int sdkVersion,
			byte[] savedState, int width, int height);

	public static native void OnSurfaceCreated();

	public static native void OnSurfaceChanged(int width, int height);

	/**
	 * Called once per frame on the GL thread from AndroidView.onDrawFrame.
	 */
	public static native void OnDrawFrame();

	// AndroidSensor: sensorType is one of android.hardware.Sensor's TYPE_ values.
	public static native void OnSensorChanged(int sensorType, float x, float y, float z);
}
