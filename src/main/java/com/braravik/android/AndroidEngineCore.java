/*
 * Owns the engine's on-screen pieces, an AndroidView and a splash ImageView, plus three sensor
 * wrappers, and relays activity events to static AndroidJNILib calls. init must run first to store
 * the activity's references. run then loads the native library, creates and registers the sensors,
 * and builds and attaches the views. Splash display and the pause and resume handling depend on
 * objects that exist only after run.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class AndroidEngineCore {
	public static final String ACTION_INIT_WHEN_APP_CREATE = "com.braravik.android.service.action.app.create";
	public static final String EXTRA_PARAM = "com.braravik.android.service.extra.PARAM";
	/**
	 * Bundle key under which a saved native state byte array is looked up when the view is
	 * created.
	 */
	public static final String KEY_NATIVE_SAVED_STATE = "android:native_state";
	protected static final String LOG_TAG = "ege_"
			+ AndroidEngineCore.class.getSimpleName();

	private AndroidAccelerometerSensor mAccelerometerSensor;
	private Activity mActivity;
	private ActivityInfo mActivityInfo;
	private AssetManager mAssetManager;
	private Context mContext;
	private String mDataDir;
	private AndroidGyroscopeSensor mGyroscopeSensor;
	private AndroidOrientationSensor mOrientationSensor;
	private Bundle mSavedInstanceState;
	private ImageView mSplashView;
	private AndroidView mView;
	private ViewGroup mViewGroup;
	private WindowManager mWindowManager;

	private void InitSensors() {
		mAccelerometerSensor = new AndroidAccelerometerSensor(mContext);
		mGyroscopeSensor = new AndroidGyroscopeSensor(mContext);
		mOrientationSensor = new AndroidOrientationSensor(mContext);

		registerSensors();
	}

	private void InitView() {
		// With no saved bundle, or no entry under the key, null is passed and the view starts
		// without restored state.
		byte[] nativeSavedState = (mSavedInstanceState != null) ? mSavedInstanceState
				.getByteArray(KEY_NATIVE_SAVED_STATE) : null;

		Display display = mWindowManager.getDefaultDisplay();

		// The external storage root is handed to the view as its obb directory.
		String obbDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		ApplicationInfo applicationInfo = mContext.getApplicationInfo();
		mView = new AndroidView(mActivity);
		mView.init(mActivity, mContext, mAssetManager, mDataDir, obbDir,
				mActivityInfo.packageName, applicationInfo.sourceDir,
				Build.VERSION.SDK_INT, nativeSavedState, display.getWidth(),
				display.getHeight());

		mSplashView = new ImageView(mActivity);
		mSplashView.setVisibility(View.GONE);

		// The splash view is added after the engine view, so the RelativeLayout draws it on top;
		// it stays GONE until showSplashImage.
		mViewGroup.addView(mView);
		mViewGroup.addView(mSplashView);
	}

	private void registerSensors() {
		if (mAccelerometerSensor != null)
			mAccelerometerSensor.registerListener();
		if (mGyroscopeSensor != null)
			mGyroscopeSensor.registerListener();
		if (mOrientationSensor != null)
			mOrientationSensor.registerListener();
	}

	private void unRegisterSensors() {
		if (mAccelerometerSensor != null)
			mAccelerometerSensor.unRegisterListener();
		if (mGyroscopeSensor != null)
			mGyroscopeSensor.unRegisterListener();
		if (mOrientationSensor != null)
			mOrientationSensor.unRegisterListener();
	}

	/**
	 * 隐藏启动画面
	 */
	public void hideSplashImage() {
		class hideSplashImageRunnable implements Runnable {
			@Override
			public void run() {
				// Setting a transparent resource drops the splash bitmap before the view is
				// hidden; the change is posted through the base activity's handler.
				mSplashView.setImageResource(android.R.color.transparent);
				mSplashView.setVisibility(View.GONE);
			}
		}

		AndroidBaseActivity.getHandler().post(new hideSplashImageRunnable());
	}

	public boolean init(String dataDir, ActivityInfo activityInfo,
			Bundle savedInstanceState, ViewGroup viewGroup,
			WindowManager windowManager, AssetManager assetManager,
			Context context, Activity activity) {
		mDataDir = dataDir;
		mActivityInfo = activityInfo;
		mSavedInstanceState = savedInstanceState;
		mViewGroup = viewGroup;
		mWindowManager = windowManager;
		mAssetManager = assetManager;
		mContext = context;
		mActivity = activity;

		// Returns false if any reference other than dataDir or the saved bundle is null; the
		// values are stored either way.
		if ((mActivityInfo == null) || (mViewGroup == null)
				|| (mWindowManager == null) || (mAssetManager == null)
				|| (mContext == null) || (mActivity == null))
			return false;

		return true;
	}

	public boolean onBackPressed() {
		return AndroidJNILib.OnBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Sending notification about configuration change
		AndroidJNILib.onConfigureChanged(newConfig);
	}

	public void onLowMemory() {
		// Sending notification about low memory
		AndroidJNILib.onMemoryLow();
	}

	public void onPause() {
		// Before run has created the view this is a no-op. Once the view exists, it is paused,
		// native code is told, and the sensor listeners are unregistered until resume.
		if (mView != null) {
			mView.onPause();

			AndroidJNILib.OnPauseActivity();

			unRegisterSensors();
		}
	}

	public void onRestart() {
		// Restart catch
		AndroidJNILib.OnRestartActivity();
	}

	public void onResume() {
		// Mirror of onPause: the view resumes, native code is notified, then the sensor listeners
		// are registered again.
		if (mView != null) {
			mView.onResume();

			AndroidJNILib.OnResumeActivity();

			registerSensors();
		}
	}

	public void onStart() {
		// Start catch
		AndroidJNILib.OnStartActivity();
	}

	public void onStop() {
		// Stop catch
		AndroidJNILib.OnStopActivity();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// Sending notification about window focus
		AndroidJNILib.onWindowFocusChanged(hasFocus);
	}

	public void run() {
		String deviceInfo = AndroidUtils.GetDeviceInfo();
		Log.w(LOG_TAG, "Phone info is:\n" + deviceInfo);

		// Loaded before InitSensors and InitView, so the library is present when their objects are
		// created.
		AndroidUtils.LoadLibrary("ege.core.android");

		InitSensors();
		InitView();
	}

	/**
	 * 显示启动画面
	 */
	public void showSplashImage(Bitmap bitmap) {
		// A null bitmap leaves the splash view unchanged. This touches the view directly, so it
		// must be called on the UI thread after run.
		if (bitmap != null) {
			mSplashView.setVisibility(View.VISIBLE);
			mSplashView.setImageBitmap(bitmap);
			Log.w(LOG_TAG, "Show splash image");
		}
	}
}
