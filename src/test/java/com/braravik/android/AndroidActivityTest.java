/*
 * Launches AndroidActivity under Robolectric and checks what reaches the engine, through
 * EngineLog, and the AnySDK plugin, through its log. The checks cover the view tree and engine
 * start, lifecycle forwarding, the back key, configuration, memory and focus events, sensor
 * readings, GL callbacks and AndroidBaseActivity's static helpers. Sensors must be added through
 * withSensors before setup, because each AndroidSensor looks up its default sensor only in its
 * constructor. Lifecycle checks begin at engine message index 1, after the startup message.
 */
package com.braravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidActivityTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets its own controller; lifecycle
	 * steps run only when a test calls them.
	 */
	private ActivityController<AndroidActivity> controller = Robolectric
			.buildActivity(AndroidActivity.class);

	/** The activity's sensor manager, given the device's three motion sensors. */
	@SuppressWarnings("deprecation")
	private ShadowSensorManager withSensors() {
		// Reached through the activity before setup, so the sensors already exist when the
		// activity's AndroidSensor objects look them up.
		ShadowSensorManager sensors = shadowOf((SensorManager) controller.get()
				.getSystemService(Context.SENSOR_SERVICE));
		// TYPE_ORIENTATION is deprecated, hence the suppression on this method.
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER,
				Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ORIENTATION })
			sensors.addSensor(ShadowSensor.newInstance(type));
		return sensors;
	}

	@Test
	public void launchShowsLoadingEngineViewAndSplashAndStartsTheEngine() {
		ShadowSensorManager sensors = withSensors();
		AndroidActivity activity = controller.setup().get();

		RelativeLayout root = AndroidBaseActivity.getLayout();
		// The three children are, in order, the progress bar, the engine view and the splash
		// image.
		assertEquals(3, root.getChildCount());
		assertEquals(R.id.loadingProgressBar, root.getChildAt(0).getId());
		assertTrue(root.getChildAt(1) instanceof AndroidView);
		ImageView splash = (ImageView) root.getChildAt(2);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(64, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
		// One listener per sensor, so all three were registered by the time setup reached resume.
		assertEquals(3, sensors.getListeners().size());

		String init = EngineLog.starting("OnInit").get(0);
		assertTrue(init, init.contains("dataDir=" + activity.getFilesDir().getAbsolutePath()));
		// The size must equal the display size AndroidBaseActivity reports, and savedState is null
		// on a first launch.
		assertTrue(init, init.contains("packageName=cn.gartaren.cs2 apkPath="
				+ activity.getApplicationInfo().sourceDir + " sdk=" + Build.VERSION.SDK_INT
				+ " savedState=null size=" + AndroidBaseActivity.getDisplayWidth()
				+ "x" + AndroidBaseActivity.getDisplayHeight()));
		assertEquals(Arrays.asList("OnStartActivity", "OnResumeActivity"),
				EngineLog.messages().subList(1, 3));
		// Cs2Host gave AnySDK the activity, with the keys that the resources lack as null.
		assertEquals("init " + activity + " appKey=null appSecret=null privateKey=null loginServer=null",
				ShadowLog.getLogsForTag("AnySDK").get(0).msg);
	}

	@Test
	public void lifecycleReachesTheEngineModulesAndSensors() {
		ShadowSensorManager sensors = withSensors();
		// Pausing must unregister all three listeners, and resuming must register them again.
		controller.setup().pause();
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		assertEquals(3, sensors.getListeners().size());
		Intent result = new Intent("result"), intent = new Intent("new");
		// 7 and 1 only have to reach PluginWrapper.onActivityResult unchanged, along with the
		// intent.
		shadowOf(controller.get()).callOnActivityResult(7, 1, result);
		// The activity result and the new intent reach only the plugin; the engine list has
		// nothing between the second resume and the next pause.
		controller.newIntent(intent).pause().stop().restart().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("OnStartActivity", "OnResumeActivity", "OnPauseActivity",
				"OnResumeActivity", "OnPauseActivity", "OnStopActivity", "OnRestartActivity",
				"OnStartActivity", "OnResumeActivity", "OnPauseActivity", "OnStopActivity"),
				EngineLog.messages().subList(1, 12));
		StringBuilder plugin = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnySDK"))
			plugin.append(item.msg).append('\n');
		// Checked with endsWith because setup's own plugin lines come earlier; the log must end
		// with AnySDK.release naming this activity, after PluginWrapper.onDestroy.
		assertTrue(plugin.toString(), plugin.toString().endsWith("PluginWrapper.onPause\n"
				+ "PluginWrapper.onResume\n"
				+ "PluginWrapper.onActivityResult 7 1 " + result + "\n"
				+ "PluginWrapper.onNewIntent " + intent + "\n"
				+ "PluginWrapper.onPause\nPluginWrapper.onStop\nPluginWrapper.onRestart\n"
				+ "PluginWrapper.onResume\nPluginWrapper.onPause\nPluginWrapper.onStop\n"
				+ "PluginWrapper.onDestroy\nrelease " + controller.get() + "\n"));
	}

	@Test
	public void backKeyThatTheEngineLeavesFinishesTheActivity() {
		AndroidActivity activity = controller.setup().get();
		assertFalse(activity.isFinishing());
		// The engine answers false, and the activity must then be finishing.
		activity.onBackPressed();
		assertEquals(Arrays.asList("OnBackPressed -> false"), EngineLog.starting("OnBackPressed"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void configurationLowMemoryAndFocusReachTheEngine() {
		AndroidActivity activity = controller.setup().get();
		// Copies the current configuration and changes only the orientation to landscape.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		activity.onLowMemory();
		controller.windowFocusChanged(false);

		String config = EngineLog.starting("onConfigureChanged").get(0);
		assertTrue(config, config.contains(" land "));
		assertEquals(1, EngineLog.starting("onMemoryLow").size());
		assertEquals(Arrays.asList("onWindowFocusChanged false"),
				EngineLog.starting("onWindowFocusChanged false"));
	}

	@Test
	public void sensorReadingsReachTheEngineWhileResumed() {
		ShadowSensorManager sensors = withSensors();
		Sensor gyroscope = ((SensorManager) controller.setup().get()
				.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// Sent while resumed, so it reaches the engine, which prints the values with two decimals.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope,
				new float[] { 1f, 2.5f, -3f }).build(), gyroscope);
		// After pause the listener is gone, so the 9, 9, 9 reading must not appear.
		controller.pause();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope,
				new float[] { 9f, 9f, 9f }).build(), gyroscope);

		// Exactly one reading reached the engine, with type and values intact.
		assertEquals(Arrays.asList("OnSensorChanged type=" + Sensor.TYPE_GYROSCOPE
				+ " 1.00 2.50 -3.00"), EngineLog.starting("OnSensorChanged"));
	}

	@Test
	public void engineViewHandsItsFramesToTheEngine() {
		controller.setup();
		AndroidView view = (AndroidView) AndroidBaseActivity.getLayout().getChildAt(1);
		assertTrue(view instanceof GLSurfaceView);
		// Called directly with null GL objects because the view's callbacks never use them, and no
		// GL thread runs in this test.
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 320, 480);
		view.onDrawFrame(null);
		List<String> engine = EngineLog.messages();
		// Only the last three messages are compared, so startup messages do not matter.
		assertEquals(Arrays.asList("OnSurfaceCreated", "OnSurfaceChanged 320x480", "OnDrawFrame"),
				engine.subList(engine.size() - 3, engine.size()));
	}

	@Test
	public void helpersForTheEngine() {
		AndroidActivity activity = controller.setup().get();
		View progress = AndroidBaseActivity.getLayout().findViewById(R.id.loadingProgressBar);
		ImageView splash = (ImageView) AndroidBaseActivity.getLayout().getChildAt(2);

		// The checks follow an idle of the main looper, so any work these calls post there has run
		// by then.
		AndroidBaseActivity.hideLoadingUI();
		AndroidBaseActivity.hideSplashImage();
		AndroidBaseActivity.openURL("example.com/a");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals("http://example.com/a",
				shadowOf(activity).getNextStartedActivity().getDataString());

		AndroidBaseActivity.showLoadingUI();
		AndroidBaseActivity.openURL("https://example.com/b");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals("https://example.com/b",
				shadowOf(activity).getNextStartedActivity().getDataString());

		assertEquals("1.3.3", AndroidBaseActivity.getVersion());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		// getImei returns the TelephonyManager device id set just above.
		assertEquals("356938035643809", AndroidBaseActivity.getImei());
		assertTrue(AndroidBaseActivity.getDisplayWidth() > 0 && AndroidBaseActivity.getDisplayHeight() > 0);
		assertNotNull(AndroidBaseActivity.getHandler());
		// quitApp kills the app's own process, which ShadowProcess records rather than exiting.
		AndroidBaseActivity.quitApp();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
