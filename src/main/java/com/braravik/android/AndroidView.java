/*
 * A GLSurfaceView that is also its own renderer. init passes startup data to the engine and then
 * installs the renderer. After that, the three renderer callbacks forward surface creation,
 * resizing and each frame to native code on the GL thread. OnInit runs before setRenderer starts
 * the GL thread, so the engine is initialised before its first surface callback.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's view: an OpenGL ES 2 surface whose frames the engine draws.
 */
public class AndroidView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public AndroidView(Context context) {
		super(context);
	}

	/**
	 * Hands the app's paths, SDK level, saved state and display size to the engine, then starts
	 * rendering through it.
	 */
	public void init(Activity activity, Context context,
			AssetManager assetManager, String dataDir, String obbDir,
			String packageName, String apkPath, int sdkVersion,
			byte[] savedState, int width, int height) {
		// Runs on the caller's thread, before any GL thread exists.
		AndroidJNILib.OnInit(activity, context, assetManager, dataDir, obbDir,
				packageName, apkPath, sdkVersion, savedState, width, height);
		// Must come before setRenderer, because GLSurfaceView throws IllegalStateException if the
		// client version is set after the renderer.
		setEGLContextClientVersion(2);
		// setRenderer starts the GL thread and may be called only once per view, so init must run
		// only once on a given view.
		setRenderer(this);
	}

	// interface GLSurfaceView.Renderer, called on the GL thread
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		AndroidJNILib.OnSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Width and height are the new surface size in pixels; for example, 320 and 480 reach the
		// engine as "OnSurfaceChanged 320x480" in the test.
		AndroidJNILib.OnSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		AndroidJNILib.OnDrawFrame();
	}
}
