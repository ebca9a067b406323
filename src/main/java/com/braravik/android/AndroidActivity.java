/*
 * Forwards activity lifecycle callbacks, activity results and new intents to the Cs2Host singleton
 * as named events. Each override lets AndroidBaseActivity handle the callback first. The activity
 * itself and any callback arguments travel with the event. On creation it also keeps the screen on
 * and shows a splash bitmap decoded from resources.
 */
package com.braravik.android;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.gartaren.cs2.Cs2Host;

public class AndroidActivity extends AndroidBaseActivity {

	/**
	 * Event names passed to Cs2Host.handleHostEvent, each of the form Activity.<callback name>.
	 */
	private static final String sActivityOnActivityResult = "Activity.onActivityResult",
			sActivityOnCreate = "Activity.onCreate",
			sActivityOnDestroy = "Activity.onDestroy",
			sActivityOnNewIntent = "Activity.onNewIntent",
			sActivityOnPause = "Activity.onPause",
			sActivityOnRestart = "Activity.onRestart",
			sActivityOnResume = "Activity.onResume",
			sActivityOnStart = "Activity.onStart",
			sActivityOnStop = "Activity.onStop";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code, result code and result Intent pass through unchanged after the base
		// class has seen them.
		Cs2Host.instance().handleHostEvent(sActivityOnActivityResult, this,
				requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Cs2Host.instance().handleHostEvent(sActivityOnCreate, this);
		// Must come after super.onCreate, whose engine setup creates the splash ImageView this
		// call fills; before that the view does not exist.
		showSplashViewImage(BitmapFactory.decodeResource(getResources(),
				cn.gartaren.cs2.R.drawable.splash_screen));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Cs2Host.instance().handleHostEvent(sActivityOnDestroy, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Cs2Host.instance().handleHostEvent(sActivityOnNewIntent, this, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Cs2Host.instance().handleHostEvent(sActivityOnPause, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Cs2Host.instance().handleHostEvent(sActivityOnRestart, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cs2Host.instance().handleHostEvent(sActivityOnResume, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Cs2Host.instance().handleHostEvent(sActivityOnStart, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Cs2Host.instance().handleHostEvent(sActivityOnStop, this);
	}

}
