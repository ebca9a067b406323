/*
 * Binds the generic Host to this app as a lazily created singleton. The singleton is built from
 * the activity's application context, with the R class name and the client_modules prefix, and
 * Host does the module loading from those. This class only supplies the outgoing path, which
 * passes every client event unchanged to a native engine callback.
 */
package cn.gartaren.cs2;

import cn.gartaren.app.Host;

import com.braravik.android.AndroidBaseActivity;

/**
 * The app's one module host. It loads the modules listed in the string-arrays of this package's R
 * whose names start with client_modules, and hands every event a module sends on to the engine.
 */
public class Cs2Host extends Host {

    private static Cs2Host sInstance;

    /**
     * Created the first time with the running activity, so the first call must come after the
     * activity's onCreate has stored it.
     */
    public static synchronized Cs2Host instance() {
        // The method is synchronized on the class, so concurrent first calls still build exactly
        // one instance.
        if (sInstance == null)
            sInstance = new Cs2Host();
        return sInstance;
    }

    private Cs2Host() {
        super(AndroidBaseActivity.getAppContext(), "cn.gartaren.cs2.R", "client_modules");
    }

    // interface HostInterface
    @Override
    public void handleClientEvent(String eventName, Object... args) {
        // The varargs arrive here as an Object[] and are handed to native code as that same array.
        OnClientEvent(eventName, args);
    }

    /**
     * Implemented in the engine's native library, which must be loaded before the first client
     * event, or the call throws UnsatisfiedLinkError.
     */
    private static native void OnClientEvent(String eventName, Object[] args);
}
