/*
 * Checks Host's module loading and dispatch under Robolectric. A fake Resources serves a fixed
 * list of class names for the test_ prefix. The list contains an unknown class, a blank name, two
 * ClientModule subclasses and a module with only a no-argument constructor. The test asserts the
 * dispatch order, and that exactly one error is logged under Host's class name, for the unknown
 * class.
 */
package cn.gartaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    /**
     * Shared by all module instances and cleared just before dispatch, so it holds only this
     * test's calls, in call order.
     */
    static final List<String> heard = new ArrayList<String>();

    /** The resource holder that Host reads as "cn.gartaren.app.HostTest$array". */
    public static final class array {
        /**
         * Host finds this field by its name starting with the test_ prefix; the value only has to
         * equal the id the fake getStringArray asserts.
         */
        public static final int test_modules = 1;
        /**
         * Does not start with test_, so Host must skip it; if it were read, the assertEquals in
         * getStringArray would fail the test.
         */
        public static final int other = 2;
    }

    /**
     * Takes its priority from ClientModule; the expected order places it after High and, as
     * listed, before NoHost.
     */
    public static class Low extends ClientModule {
        public Low(HostInterface host) { super(host); }
        @Override public void handleHostEvent(String eventName, Object... args) { heard.add("Low"); }
    }

    /**
     * Extends Low only to reuse its host constructor; priority 5 must put it first even though it
     * is listed fourth.
     */
    public static class High extends Low {
        public High(HostInterface host) { super(host); }
        @Override public int getPriority() { return 5; }
        @Override public void handleHostEvent(String eventName, Object... args) { heard.add("High"); }
    }

    /**
     * Implements the interface directly and has only a no-argument constructor, showing that Host
     * can build modules of that shape too.
     */
    public static class NoHost implements ClientModuleInterface {
        @Override public int getPriority() { return 0; }
        @Override public void handleHostEvent(String eventName, Object... args) { heard.add("NoHost"); }
    }

    @Test
    @SuppressWarnings("deprecation")
    public void modulesComeHighestPriorityFirstTiesAsListedAndBadNamesAreSkipped() {
        final Context app = RuntimeEnvironment.getApplication();
        // Subclassed so getStringArray returns a fixed list; this Resources constructor is
        // deprecated, hence the suppression on the test method.
        final Resources listed = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                // Fails the test if Host asks for any id other than test_modules, for example the
                // id of other.
                assertEquals(array.test_modules, id);
                return new String[] { "cn.gartaren.app.HostTest$Low", "no.such.Module", "",
                        "cn.gartaren.app.HostTest$High", "cn.gartaren.app.HostTest$NoHost" };
            }
        };
        // Only getResources is overridden, so Host reads the list above while everything else
        // comes from the real application.
        Host host = new Host(new ContextWrapper(app) {
            @Override
            public Resources getResources() { return listed; }
        }, "cn.gartaren.app.HostTest", "test_") {
            // Left empty because only the host-event path is under test.
            @Override
            public void handleClientEvent(String eventName, Object... args) { }
        };

        heard.clear();
        host.handleHostEvent("any");
        // Five names yield three modules. High, with priority 5, comes first, then Low and NoHost
        // in listed order. The unknown and blank names add nothing.
        assertEquals(Arrays.asList("High", "Low", "NoHost"), heard);
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag(Host.class.getName());
        // Exactly one error: the blank name is skipped without a log entry under this tag, unlike
        // no.such.Module.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).msg.contains("no.such.Module"));
    }
}
