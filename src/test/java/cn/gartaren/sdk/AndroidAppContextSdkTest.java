/*
 * Drives the AndroidAppContextSdk module through Cs2Host after launching the activity, and reads
 * the engine's replies from EngineLog. A single getAppContext host event makes the module answer
 * with four client events, in order: the activity, the flavor, the SIM status and the channel id.
 */
package cn.gartaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.gartaren.cs2.Cs2Host;

import com.braravik.android.AndroidActivity;
import com.braravik.android.EngineLog;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppContextSdkTest {
    private AndroidActivity activity;

    @Before
    public void launch() {
        // setup runs onCreate through onResume, which Cs2Host.instance() needs before its first
        // call.
        activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
    }

    @Test
    public void getAppContextAnswersTheEngineThroughCs2Host() {
        // Two calls return the same object, so later calls in these tests all reach one host.
        assertSame(Cs2Host.instance(), Cs2Host.instance());
        Cs2Host.instance().handleHostEvent("AndroidAppContextSdk.getAppContext");
        // none here matches the null-subscriber case in the next test.
        assertEquals(Arrays.asList(
                "OnClientEvent AndroidAppContextSdk.getActivity [" + activity + "]",
                "OnClientEvent AndroidAppContextSdk.getFlavor [anysdk]",
                "OnClientEvent AndroidAppContextSdk.getSimStatus [none]",
                "OnClientEvent AndroidAppContextSdk.getCkChannelId [1000]"),
                EngineLog.starting("OnClientEvent"));
    }

    @Test
    public void simStatusFollowsTheImsiPrefix() {
        // These pairs map 46000, 46002 and 46007 to mobile, 46001 to unicom and 46003 to telecom.
        // Any other prefix gives an empty string, and a null id gives none.
        String[][] cases = { { "460001234567890", "mobile" }, { "460021234567890", "mobile" },
                { "460071234567890", "mobile" }, { "460011234567890", "unicom" },
                { "460031234567890", "telecom" }, { "310260000000000", "" }, { null, "none" } };
        for (String[] c : cases) {
            shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                    .setSubscriberId(c[0]);
            // Each round asks again, and earlier rounds' lines stay in the log, so only the last
            // getSimStatus line reflects the id just set.
            Cs2Host.instance().handleHostEvent("AndroidAppContextSdk.getAppContext");
            List<String> sim = EngineLog.starting("OnClientEvent AndroidAppContextSdk.getSimStatus");
            // c[0] is the assertion message, so a failure names the id that failed.
            assertEquals(c[0], "OnClientEvent AndroidAppContextSdk.getSimStatus [" + c[1] + "]",
                    sim.get(sim.size() - 1));
        }
    }
}
