/*
 * Bridges host events to the AnySDK framework. It initializes the SDK on Activity.onCreate,
 * forwards lifecycle callbacks to PluginWrapper, and starts login, exit and payment on request.
 * Results arrive later through two listeners registered at init, which turn SDK callback codes
 * into host events. IAP calls always use the first plugin id in the list.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

import com.anysdk.framework.PluginWrapper;
import com.anysdk.framework.java.AnySDK;
import com.anysdk.framework.java.AnySDKIAP;
import com.anysdk.framework.java.AnySDKListener;
import com.anysdk.framework.java.AnySDKUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnySdk extends ClientModule {

    public AnySdk(HostInterface host) {
        super(host);
    }

    @Override
    public int getPriority() {
        // Higher than DefaultPriority, so the host sorts this module before modules that keep 0
        // and it sees each event first.
        return 1;
    }

    // interface ClientModuleInterface
    @Override
    public void handleHostEvent(String eventName, Object... args) {
        if (eventName.equals("Activity.onCreate")) {
            mActivity = (Activity)args[0];
            // A missing string resource comes back as null and is passed to init as is. The
            // listeners are registered here, so login and payment results reach the host only
            // after onCreate.
            String anySdkAppKey = getPackageStringRes(mActivity, "anySdkAppKey");
            String anySdkAppSecret = getPackageStringRes(mActivity, "anySdkAppSecret");
            String anySdkPrivateKey = getPackageStringRes(mActivity, "anySdkPrivateKey");
            String anySdkLoginServer = getPackageStringRes(mActivity, "anySdkloginServer");
            AnySDK.getInstance().init(mActivity, anySdkAppKey, anySdkAppSecret, anySdkPrivateKey, anySdkLoginServer);
            AnySDKUser.getInstance().setListener(mAnySdkUserListener);
            AnySDKIAP.getInstance().setListener(mAnySdkIapListener);
        }
        else if(eventName.equals("Activity.onDestroy")) {
            PluginWrapper.onDestroy();
            AnySDK.getInstance().release();
        }
        else if(eventName.equals("Activity.onPause")) {
            PluginWrapper.onPause();
        }
        else if(eventName.equals("Activity.onResume")) {
            PluginWrapper.onResume();
        }
        else if(eventName.equals("Activity.onStop")) {
            PluginWrapper.onStop();
        }
        else if(eventName.equals("Activity.onRestart")) {
            PluginWrapper.onRestart();
        }
        else if(eventName.equals("Activity.onActivityResult")) {
            // Reads the request code, result code and intent from args 1 to 3; args[0] is not used
            // here.
            PluginWrapper.onActivityResult((Integer)args[1], (Integer)args[2], (Intent)args[3]);
        }
        else if(eventName.equals("Activity.onNewIntent")) {
            // The intent is taken from args[1]; args[0] is ignored.
            PluginWrapper.onNewIntent((Intent)args[1]);
        }
        else if(eventName.equals("AnySdk.login")) {
            AnySDKUser.getInstance().login();
        }
        else if(eventName.equals("AnySdk.exit")) {
            // Exit goes to the user plugin if it supports "exit". Otherwise it goes to the first
            // IAP plugin, if there is one.
            if(AnySDKUser.getInstance().isFunctionSupported("exit")) AnySDKUser.getInstance().callFunction("exit");
            else if(AnySDKIAP.getInstance().getPluginId().size() > 0) AnySDKIAP.getInstance().callFunction(AnySDKIAP.getInstance().getPluginId().get(0), "exit");
        }
        else if(eventName.equals("AnySdk.pay")) {
            // Expects twelve String args in this fixed order. A shorter array throws
            // ArrayIndexOutOfBoundsException, and a non-String entry throws ClassCastException.
            String Product_Id  = (String)args[0];
            String Product_Name  = (String)args[1];
            String Product_Price  = (String)args[2];
            String Product_Count  = (String)args[3];
            String Coin_Name  = (String)args[4];
            String Coin_Rate  = (String)args[5];
            String Role_Id  = (String)args[6];
            String Role_Name  = (String)args[7];
            String Role_Grade  = (String)args[8];
            String Role_Balance  = (String)args[9];
            String Server_Id  = (String)args[10];
            String EXT  = (String)args[11];
            Map<String, String> cpInfo= new HashMap<String, String>();
            cpInfo.put("Product_Id",      Product_Id);
            cpInfo.put("Product_Name",    Product_Name);
            cpInfo.put("Product_Price",   Product_Price);
            cpInfo.put("Product_Count",   Product_Count);
            cpInfo.put("Coin_Name",       Coin_Name);
            cpInfo.put("Coin_Rate",       Coin_Rate);
            cpInfo.put("Role_Id",         Role_Id);
            cpInfo.put("Role_Name",       Role_Name);
            cpInfo.put("Role_Grade",      Role_Grade);
            cpInfo.put("Role_Balance",    Role_Balance);
            cpInfo.put("Server_Id",       Server_Id);
            cpInfo.put("EXT",             EXT);
            // With no IAP plugin the request is logged and dropped, and no pay result event
            // reaches the host.
            if(AnySDKIAP.getInstance().getPluginId().size() == 0) {
                Log.e(sLogTag, "anysdk doesn't have any iap plugin.");
                return;
            }
            AnySDKIAP.getInstance().payForProduct(AnySDKIAP.getInstance().getPluginId().get(0), cpInfo);
        }
        else if(eventName.equals("AnySdk.getChannelId")) {
            // The reply reuses the request's event name as its own.
            String channelId = AnySDK.getInstance().getChannelId();
            dispatchEventToHost("AnySdk.getChannelId", channelId);
        }
        else if(eventName.equals("AnySdk.supportExit")) {
            // Mirrors the routing of AnySdk.exit: supported if the user plugin supports exit, else
            // if the first IAP plugin does, and false when there is no IAP plugin.
            boolean supported = AnySDKUser.getInstance().isFunctionSupported("exit");
            if (!supported && AnySDKIAP.getInstance().getPluginId().size() > 0) supported = AnySDKIAP.getInstance().isFunctionSupported(AnySDKIAP.getInstance().getPluginId().get(0), "exit");
            Log.d(sLogTag, "AnySdk.supportExit: " + Boolean.toString(supported));
            dispatchEventToHost("AnySdk.supportExit", supported);
        }
    }

    // data
    private Activity mActivity;

    // static data
    private static String sLogTag = AnySdk.class.getName();

    // anysdk listener
    private AnySDKListener mAnySdkUserListener = new AnySDKListener() {
        @Override
        public void onCallBack(int code, String msg) {
            // Maps user-plugin callback codes to login and exit events; unlisted codes are
            // ignored.
            switch (code) {
                case 0:
                    // The channel id is fetched and discarded here; nothing is sent to the host.
                    AnySDK.getInstance().getChannelId();
                    break;
                case 2: // 登陆成功回调
                    try {
                        // Reads uid and token from the account object in msg; if parsing fails the
                        // trace is printed and no login event is sent.
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject accountObject = jsonObject.getJSONObject("account");
                        String uid = accountObject.getString("uid");
                        String token = accountObject.getString("token");
                        Log.d(sLogTag, String.format("uid: %s", uid));
                        dispatchEventToHost("AnySdk.login.success", uid, token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 3 and 5 both send the same failure event.
                case 3:
                    dispatchEventToHost("AnySdk.login.failed");
                    break;
                case 5:
                    dispatchEventToHost("AnySdk.login.failed");
                    break;
                case 6: // 登陆取消回调
                    dispatchEventToHost("AnySdk.login.cancelled");
                    break;
                case 12:
                    dispatchEventToHost("AnySdk.exit.succeeded");
                    break;
                default:
                    break;
            }
        }
    };

    private AnySDKListener mAnySdkIapListener = new AnySDKListener() {
        @Override
        public void onCallBack(int code, String msg) {
            // Each IAP callback is logged with its code and message before it is handled.
            Log.d(sLogTag, String.format("in AnySDKIAP.Listener, arg0: %d, arg1: %s", code, msg));
            // The first IAP plugin's order id is read on every callback and attached to the four
            // pay result events below.
            String orderId = AnySDKIAP.getInstance().getOrderId(AnySDKIAP.getInstance().getPluginId().get(0));

            switch (code) {
                case 0:
                    dispatchEventToHost("AnySdk.pay.succeeded", orderId);
                    break;
                case 1:
                    dispatchEventToHost("AnySdk.pay.failed", orderId);
                    break;
                case 2:
                    dispatchEventToHost("AnySdk.pay.cancelled", orderId);
                    break;
                case 3:
                    dispatchEventToHost("AnySdk.pay.timeout", orderId);
                    break;
                case 7: {
                    // Resets the SDK's pay state without telling the host.
                    AnySDKIAP.getInstance().resetPayState();
                    break;
                }
                case 30001: {
                    // Sends the same exit event as code 12 in the user listener.
                    dispatchEventToHost("AnySdk.exit.succeeded");
                    break;
                }
                default:
                    break;
            }
        }
    };
}
