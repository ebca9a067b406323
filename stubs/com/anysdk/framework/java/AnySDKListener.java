/*
 * Stand-in for the AnySDK framework, a sign-in and billing service that is not part of this
 * project: the callback its plugins answer through.
 */
package com.anysdk.framework.java;

/**
 * Every stub plugin reports results here.
 */
public interface AnySDKListener {
    void onCallBack(int code, String msg);
}
