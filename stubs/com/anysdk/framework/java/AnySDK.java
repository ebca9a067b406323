/*
 * Stand-in for the AnySDK framework, a sign-in and billing service that is not part of this
 * project: it logs what init is given and answers its own fixed channel id.
 */
package com.anysdk.framework.java;

import android.app.Activity;
import android.util.Log;

public class AnySDK {
    static final String TAG = "AnySDK";
    /** The stand-in's own channel id; a real channel's id comes from its package. */
    public static final String CHANNEL_ID = "999999";

    private static final AnySDK sInstance = new AnySDK();

    private Activity mActivity;

    public static AnySDK getInstance() {
        return sInstance;
    }

    public void init(Activity activity, String appKey, String appSecret, String privateKey, String loginServer) {
        mActivity = activity;
        Log.i(TAG, "init " + activity + " appKey=" + appKey + " appSecret=" + appSecret
                + " privateKey=" + privateKey + " loginServer=" + loginServer);
    }

    public void release() {
        Log.i(TAG, "release " + mActivity);
        mActivity = null;
    }

    public String getChannelId() {
        return CHANNEL_ID;
    }
}
