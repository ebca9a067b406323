/*
 * Stand-in for the AnySDK framework's user plugin, a sign-in service that is not part of this
 * project. It signs nobody in: login fails (code 5) unless a test's own call to setAccount gave it
 * an account, and then succeeds (code 2) with that account. It supports "exit" (code 12) unless a
 * test's own call to setExitSupported(false) took that away.
 */
package com.anysdk.framework.java;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance reports each login and exit call synchronously to the listener from
 * setListener, which must come first; a successful login's message is JSON holding uid and token
 * nested under account.
 */
public class AnySDKUser {
    private static final AnySDKUser sInstance = new AnySDKUser();

    private AnySDKListener mListener;
    private String mUid, mToken;
    private boolean mExitSupported = true;

    public static AnySDKUser getInstance() {
        return sInstance;
    }

    public void setListener(AnySDKListener listener) {
        mListener = listener;
    }

    /** For tests only: the account that the next logins succeed with; null uid for none. */
    public void setAccount(String uid, String token) {
        mUid = uid;
        mToken = token;
    }

    /** For tests only: whether the plugin supports "exit". */
    public void setExitSupported(boolean supported) {
        mExitSupported = supported;
    }

    public void login() {
        Log.i(AnySDK.TAG, "AnySDKUser.login");
        if (mUid == null) {
            mListener.onCallBack(5, "no account");
            return;
        }
        try {
            JSONObject account = new JSONObject().put("uid", mUid).put("token", mToken);
            mListener.onCallBack(2, new JSONObject().put("account", account).toString());
        } catch (JSONException e) {
            mListener.onCallBack(5, e.toString());
        }
    }

    public boolean isFunctionSupported(String functionName) {
        return mExitSupported && "exit".equals(functionName);
    }

    public void callFunction(String functionName) {
        Log.i(AnySDK.TAG, "AnySDKUser.callFunction " + functionName);
        if ("exit".equals(functionName))
            mListener.onCallBack(12, "exit");
    }
}
