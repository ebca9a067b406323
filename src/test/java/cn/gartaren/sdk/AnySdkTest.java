/*
 * Exercises the AnySdk module through Cs2Host, using the AnySDK classes whose setters (account,
 * pay result, exit support, plugin configuration) choose each outcome. Each test launches the
 * activity first so that the host and AnySDK are initialised. The @After method puts those
 * settings back to the values the other tests expect. Replies are read from EngineLog as
 * OnClientEvent lines with the AnySdk. prefix.
 */
package cn.gartaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.gartaren.cs2.Cs2Host;

import com.anysdk.framework.java.AnySDKIAP;
import com.anysdk.framework.java.AnySDKUser;
import com.braravik.android.AndroidActivity;
import com.braravik.android.EngineLog;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnySdkTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(AndroidActivity.class).setup();
    }

    @After
    public void forgetAccountAndPayment() {
        // Back to no account, pay result 1, which the pay test sees as failed, and exit support
        // and plugin configuration both on.
        AnySDKUser.getInstance().setAccount(null, null);
        AnySDKIAP.getInstance().setPayResult(1);
        AnySDKUser.getInstance().setExitSupported(true);
        AnySDKIAP.getInstance().setPluginConfigured(true);
    }

    /** The twelve strings of one order, as the engine sends them with AnySdk.pay. */
    private static final Object[] ORDER = { "p1", "Gold", "6", "1", "coin", "10", "r1", "Hero", "3", "100", "s1", "ext" };

    /**
     * Keeps only replies named AnySdk., so events from other modules, such as AndroidAppContextSdk
     * at launch, stay out of the expected lists.
     */
    private static List<String> clientEvents() {
        return EngineLog.starting("OnClientEvent AnySdk.");
    }

    @Test
    public void loginFailsWithoutAnAccountAndSucceedsWithOne() {
        // With no account, login answers failed with no arguments; the second login answers with
        // the account's two values as its arguments.
        Cs2Host.instance().handleHostEvent("AnySdk.login");
        AnySDKUser.getInstance().setAccount("u42", "t-secret");
        Cs2Host.instance().handleHostEvent("AnySdk.login");
        assertEquals(Arrays.asList("OnClientEvent AnySdk.login.failed []",
                "OnClientEvent AnySdk.login.success [u42, t-secret]"), clientEvents());
    }

    @Test
    public void payGoesToTheIapPluginAndAnswersWithTheOrderId() {
        Cs2Host.instance().handleHostEvent("AnySdk.pay", ORDER);
        // The order id for the plugin named iap_standin, read right after each pay so it can be
        // matched to that pay's reply.
        String unpaid = AnySDKIAP.getInstance().getOrderId("iap_standin");
        // 0 makes the next pay succeed; 1 gave failed above, and the next test uses 2 and 3.
        AnySDKIAP.getInstance().setPayResult(0);
        Cs2Host.instance().handleHostEvent("AnySdk.pay", ORDER);
        String paid = AnySDKIAP.getInstance().getOrderId("iap_standin");

        // The two pays must get different order ids, or the two replies could not be told apart.
        assertNotEquals(unpaid, paid);
        assertEquals(Arrays.asList("OnClientEvent AnySdk.pay.failed [" + unpaid + "]",
                "OnClientEvent AnySdk.pay.succeeded [" + paid + "]"), clientEvents());
        // The last AnySDK log line is the plugin's record of the second pay.
        List<ShadowLog.LogItem> plugin = ShadowLog.getLogsForTag("AnySDK");
        // ORDER's twelve values map in turn to Product_Id, Product_Name, Product_Price,
        // Product_Count, Coin_Name, Coin_Rate, Role_Id, Role_Name, Role_Grade, Role_Balance,
        // Server_Id and EXT; the logged map lists the keys alphabetically.
        assertEquals("AnySDKIAP.payForProduct iap_standin {Coin_Name=coin, Coin_Rate=10, EXT=ext, "
                + "Product_Count=1, Product_Id=p1, Product_Name=Gold, Product_Price=6, Role_Balance=100, "
                + "Role_Grade=3, Role_Id=r1, Role_Name=Hero, Server_Id=s1}", plugin.get(plugin.size() - 1).msg);
    }

    @Test
    public void cancelledAndFailedPaymentsAreReportedAsPayResults() {
        // Pay result 2 is reported as cancelled and 3 as timeout, each carrying that pay's own
        // order id.
        AnySDKIAP.getInstance().setPayResult(2);
        Cs2Host.instance().handleHostEvent("AnySdk.pay", ORDER);
        String cancelled = AnySDKIAP.getInstance().getOrderId("iap_standin");
        AnySDKIAP.getInstance().setPayResult(3);
        Cs2Host.instance().handleHostEvent("AnySdk.pay", ORDER);
        String networkError = AnySDKIAP.getInstance().getOrderId("iap_standin");

        assertEquals(Arrays.asList("OnClientEvent AnySdk.pay.cancelled [" + cancelled + "]",
                "OnClientEvent AnySdk.pay.timeout [" + networkError + "]"), clientEvents());
    }

    @Test
    public void exitIsSupportedAndSucceeds() {
        Cs2Host.instance().handleHostEvent("AnySdk.supportExit");
        Cs2Host.instance().handleHostEvent("AnySdk.exit");
        assertEquals(Arrays.asList("OnClientEvent AnySdk.supportExit [true]",
                "OnClientEvent AnySdk.exit.succeeded []"), clientEvents());
    }

    @Test
    public void withNeitherPluginExitIsUnsupportedAndSendsNothing() {
        // With both switched off, supportExit answers false and exit then produces no reply at
        // all.
        AnySDKUser.getInstance().setExitSupported(false);
        AnySDKIAP.getInstance().setPluginConfigured(false);
        Cs2Host.instance().handleHostEvent("AnySdk.supportExit");
        Cs2Host.instance().handleHostEvent("AnySdk.exit");
        assertEquals(Arrays.asList("OnClientEvent AnySdk.supportExit [false]"), clientEvents());
    }

    @Test
    public void channelIdIsAnswered() {
        // 999999 is AnySDK's CHANNEL_ID, answered as a single argument.
        Cs2Host.instance().handleHostEvent("AnySdk.getChannelId");
        assertEquals(Arrays.asList("OnClientEvent AnySdk.getChannelId [999999]"), clientEvents());
    }
}
