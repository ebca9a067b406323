/*
 * Answers a host request for app context by sending back the activity, build flavor, SIM status
 * and channel id as separate events. Every reply uses the activity stored on Activity.onCreate, so
 * that event must arrive before an AndroidAppContextSdk.getAppContext request.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

public class AndroidAppContextSdk extends ClientModule {
    public AndroidAppContextSdk(HostInterface host) {
        super(host);
    }

    @Override
    public void handleHostEvent(String eventName, Object... args) {
        if (eventName.equals("Activity.onCreate")) {
            mActivity = (Activity)args[0];
        } else if (eventName.equals("AndroidAppContextSdk.getAppContext")) {
            // Replies go out in this order; the flavor and channel-id replies are skipped when
            // their value can't be read.
            sendActivityMessage();
            sendFlavorCodeMessage();
            sendSimStatusMessage();
            sendCkChannelIdMessage();
        }
    }

    // private data
    private Activity mActivity;

    // private helper function
    private void sendActivityMessage() {
        dispatchEventToHost("AndroidAppContextSdk.getActivity", mActivity);
    }

    private void sendCkChannelIdMessage() {
        String ckChannelId = getPackageStringRes(mActivity, "ckChannelId");
        if (ckChannelId != null)
            dispatchEventToHost("AndroidAppContextSdk.getCkChannelId", ckChannelId);
    }

    // data for retriving informations from BuildConfig
    private static final String GeneratedBuildConfig_FLAVOR_FieldId = "FLAVOR";

    private void sendFlavorCodeMessage() {
        String flavorCode = "";
        // Reads the static FLAVOR field from the BuildConfig class in the activity's package by
        // reflection; on any failure the stack trace is printed and no flavor event is sent.
        String generatedBuildConfigName = mActivity.getPackageName() + ".BuildConfig";
        try {
            Class<?> clz = Class.forName(generatedBuildConfigName);
            Field flavorField = clz.getDeclaredField(GeneratedBuildConfig_FLAVOR_FieldId);
            flavorCode = (String)flavorField.get(null);
            dispatchEventToHost("AndroidAppContextSdk.getFlavor", flavorCode);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void sendSimStatusMessage() {
        String simStatus = "";
        TelephonyManager telephonyManager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        // A null subscriber id is treated as empty and reported as "none"; an id matching none of
        // the prefixes below is reported as an empty string.
        if (imsi == null) { imsi = ""; }
        if (imsi.isEmpty()) {
            simStatus = "none";
        } else {
            if (imsi.startsWith("46000") ||
                    imsi.startsWith("46002") ||
                    imsi.startsWith("46007")) {
                simStatus = "mobile";
            } else if (imsi.startsWith("46001")) {
                simStatus = "unicom";
            } else if (imsi.startsWith("46003")) {
                simStatus = "telecom";
            }
        }
        dispatchEventToHost("AndroidAppContextSdk.getSimStatus", simStatus);
    }

}
