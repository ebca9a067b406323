/*
 * Base activity that builds the root layout, starts an AndroidEngineCore and hands it each
 * lifecycle, focus, configuration, memory and back-key callback. onCreate stores the activity in
 * the static sContext. Most of the static helpers for context, display size, version, device id,
 * loading spinner, splash image and URL opening reach the activity through it, so they need
 * onCreate to have run first. The shared RelativeLayout holds the inflated loading layout and
 * later the engine's views.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class AndroidBaseActivity extends Activity {

	/**
	 * Casts the stored context; returns null until onCreate has assigned sContext.
	 */
	public static Activity getAppActivity() {
		return ((Activity) AndroidBaseActivity.sContext);
	}

	public static Context getAppContext() {
		return AndroidBaseActivity.sContext;
	}

	@SuppressWarnings("deprecation")
	public static int getDisplayHeight() {
		return AndroidBaseActivity.getAppActivity().getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	@SuppressWarnings("deprecation")
	public static int getDisplayWidth() {
		return AndroidBaseActivity.getAppActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	public static Handler getHandler() {
		return AndroidBaseActivity.sHandler;
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) AndroidBaseActivity
				.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static RelativeLayout getLayout() {
		return mViewGroup;
	}

	public static String getVersion() {
		// Stays at this placeholder if the package lookup throws for any reason.
		String version = "unknown_version";
		try {
			PackageInfo pInfo = getAppActivity().getPackageManager()
					.getPackageInfo(getAppActivity().getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static void hideLoadingUI() {
		// The visibility change is posted to the UI thread, so callers on any thread can use
		// these. The progress bar comes from the loading layout inflated into mViewGroup in
		// onCreate.
		getAppActivity().runOnUiThread(
				new Runnable() {

					@Override
					public void run() {
						mViewGroup.findViewById(R.id.loadingProgressBar)
								.setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * 隐藏启动画面
	 */
	public static void hideSplashImage() {
		mEngineCore.hideSplashImage();
	}

	public static void openURL(String url) {
		String tempUrl = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			tempUrl = url;
		} else {
			tempUrl = "http://" + url;
		}

		class openURLRunnable implements Runnable {
			private String mURL;

			openURLRunnable(String url) {
				mURL = url;
			}

			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));
				getAppActivity().startActivity(i);
			}
		}
		// Starting the viewer activity is deferred through sHandler rather than run on the calling
		// thread.
		getHandler().post(new openURLRunnable(tempUrl));
	}

	public static void quitApp() {
		Log.w(LOG_TAG, "quitApp");
		// Ends the process with the id AndroidUtils.getCurPID returns, without finishing the
		// activity first.
		Process.killProcess(AndroidUtils.getCurPID());
	}

	public static void showLoadingUI() {
		getAppActivity().runOnUiThread(
				new Runnable() {
					@Override
					public void run() {
						mViewGroup.findViewById(R.id.loadingProgressBar)
								.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 显示启动画面
	 */
	public static void showSplashViewImage(Bitmap bitmap) {
		mEngineCore.showSplashImage(bitmap);
	}

	protected static Context sContext;
	protected static final String LOG_TAG = "ege_"
			+ AndroidBaseActivity.class.getSimpleName();
	/**
	 * Created during class initialization, so it is bound to the Looper of the thread that first
	 * loads this class.
	 */
	protected static Handler sHandler = new Handler();

	private static RelativeLayout mViewGroup;

	private static AndroidEngineCore mEngineCore = new AndroidEngineCore();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Log.w(LOG_TAG, "onBackPressed");
		// The engine returns true when it has consumed the key; only otherwise does the default
		// back handling run.
		if (!mEngineCore.onBackPressed())
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mEngineCore.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w(LOG_TAG, "onCreate");

		super.onCreate(savedInstanceState);
		// Set before the layout is created because that step, and every static helper, reads the
		// context through getAppContext.
		sContext = this;
		mViewGroup = new RelativeLayout(AndroidBaseActivity.getAppContext());
		// Inflating into mViewGroup makes the loading progress bar a child of the root, which is
		// where showLoadingUI and hideLoadingUI look it up.
		LayoutInflater.from(this).inflate(R.layout.loading, mViewGroup);
		this.setContentView(mViewGroup);

		ActivityInfo activityInfo = null;
		try {
			// A lookup failure is turned into a RuntimeException, which aborts creation.
			activityInfo = getPackageManager().getActivityInfo(
					getIntent().getComponent(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Error getting activity info", e);
		}

		String dataDir = getFilesDir().getAbsolutePath();
		// A false result only means one of the passed references was null; it is logged and run is
		// still called.
		if (mEngineCore.init(dataDir, activityInfo, savedInstanceState,
				mViewGroup, getWindowManager(), getAssets(), sContext, this))
			Log.w(LOG_TAG, "start activity service OK");
		else
			Log.w(LOG_TAG, "start activity service failed");

		mEngineCore.run();
	}

	@Override
	protected void onDestroy() {
		Log.w(LOG_TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Log.w(LOG_TAG, "onLowMemory");
		super.onLowMemory();
		mEngineCore.onLowMemory();
	}

	@Override
	protected void onPause() {
		Log.w(LOG_TAG, "onPause");
		super.onPause();
		mEngineCore.onPause();
	}

	@Override
	protected void onRestart() {
		Log.w(LOG_TAG, "onRestart");
		super.onRestart();
		mEngineCore.onRestart();
	}

	@Override
	protected void onResume() {
		Log.w(LOG_TAG, "onResume");
		super.onResume();
		mEngineCore.onResume();
	}

	@Override
	protected void onStart() {
		Log.w(LOG_TAG, "onStart");
		super.onStart();
		mEngineCore.onStart();
	}

	@Override
	protected void onStop() {
		Log.w(LOG_TAG, "onStop");
		super.onStop();
		mEngineCore.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mEngineCore.onWindowFocusChanged(hasFocus);
	}
}
