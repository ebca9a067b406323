/*
 * Base for modules that a host creates and sends events to. It keeps the host passed at
 * construction, forwards outgoing events to it and reads app resources by name; priority defaults
 * to zero.
 */
package cn.gartaren.app;

import android.content.Context;
import android.content.res.Resources;

public abstract class ClientModule implements ClientModuleInterface {

    // interface ClientModuleInterface
    @Override
    public int getPriority() {
        return DefaultPriority;
    }

    // constructor
    public ClientModule(HostInterface host) {
        mHost = host;
    }

    // helper function
    protected HostInterface getHostApp() {
        return mHost;
    }

    protected void dispatchEventToHost(String eventName, Object... args) {
        mHost.handleClientEvent(eventName, args);
    }

    /**
     * getIdentifier gives 0 when no integer resource has this name, and getInteger(0) then throws
     * Resources.NotFoundException, unlike the string lookup below.
     */
    protected int getPackageIntRes(Context context, String name) {
        Resources res = context.getResources();
        return res.getInteger(res.getIdentifier(name, "integer", context.getPackageName()));
    }

    protected String getPackageStringRes(Context context, String name) {
        String localString = null;
        Resources res = context.getResources();
        int identifier = res.getIdentifier(name, "string", context.getPackageName());
        // A missing name gives identifier 0, so the method returns null instead of throwing.
        if (identifier != 0)
            localString = res.getString(identifier);
        return localString;
    }

    // data
    public static final int DefaultPriority = 0;
    protected HostInterface mHost;
}
