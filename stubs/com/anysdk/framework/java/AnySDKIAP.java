/*
 * Stand-in for the AnySDK framework's IAP plugin, a billing service that is not part of this
 * project. It has one plugin and takes no money: each payment gets a fresh order id and answers
 * unpaid (code 1) unless a test's own call to setPayResult said otherwise (0 paid,
 * 2 cancelled, 3 network error). A test's call to setPluginConfigured(false) leaves it no plugin.
 */
package com.anysdk.framework.java;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * One shared instance answers every payment synchronously through the listener given to
 * setListener, which must be set first; getOrderId returns the latest payment's id whatever plugin
 * id is passed, and exit answers code 30001.
 */
public class AnySDKIAP {
    private static final String PLUGIN_ID = "iap_standin";
    private static final AnySDKIAP sInstance = new AnySDKIAP();

    private AnySDKListener mListener;
    private String mOrderId;
    private int mPayResult = 1;
    private boolean mPluginConfigured = true;

    public static AnySDKIAP getInstance() {
        return sInstance;
    }

    public void setListener(AnySDKListener listener) {
        mListener = listener;
    }

    /** For tests only: the code that the next payments end with. */
    public void setPayResult(int code) {
        mPayResult = code;
    }

    /** For tests only: whether the SDK is set up with the IAP plugin or with none. */
    public void setPluginConfigured(boolean configured) {
        mPluginConfigured = configured;
    }

    public ArrayList<String> getPluginId() {
        ArrayList<String> ids = new ArrayList<String>();
        if (mPluginConfigured)
            ids.add(PLUGIN_ID);
        return ids;
    }

    public void payForProduct(String pluginId, Map<String, String> info) {
        Log.i(AnySDK.TAG, "AnySDKIAP.payForProduct " + pluginId + " " + new TreeMap<String, String>(info));
        mOrderId = UUID.randomUUID().toString();
        mListener.onCallBack(mPayResult, "result " + mPayResult);
    }

    public String getOrderId(String pluginId) {
        return mOrderId;
    }

    public void resetPayState() {
        // Payments here are answered at once, so none is left in progress to clear.
        Log.i(AnySDK.TAG, "AnySDKIAP.resetPayState");
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        return "exit".equals(functionName);
    }

    public void callFunction(String pluginId, String functionName) {
        Log.i(AnySDK.TAG, "AnySDKIAP.callFunction " + pluginId + " " + functionName);
        if ("exit".equals(functionName))
            mListener.onCallBack(30001, "exit");
    }
}
