/*
 * Stand-in for the AnySDK framework, a sign-in and billing service that is not part of this
 * project: the activity's lifecycle calls are only logged, with their values.
 */
package com.anysdk.framework;

import android.content.Intent;
import android.util.Log;

public class PluginWrapper {
    private static final String TAG = "AnySDK";

    public static void onDestroy() {
        Log.i(TAG, "PluginWrapper.onDestroy");
    }

    public static void onPause() {
        Log.i(TAG, "PluginWrapper.onPause");
    }

    public static void onResume() {
        Log.i(TAG, "PluginWrapper.onResume");
    }

    public static void onStop() {
        Log.i(TAG, "PluginWrapper.onStop");
    }

    public static void onRestart() {
        Log.i(TAG, "PluginWrapper.onRestart");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "PluginWrapper.onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "PluginWrapper.onNewIntent " + intent);
    }
}
