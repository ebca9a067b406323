/*
 * Builds a priority-sorted list of client modules named in string-array resources and broadcasts
 * host events to them. Array fields of a generated resource class are picked by name prefix, and
 * each entry is instantiated by reflection. The list is sorted once it is filled, so
 * handleHostEvent reaches higher-priority modules first. The list field is initialized before any
 * constructor body runs, so it exists when a constructor fills it.
 */
package cn.gartaren.app;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class Host implements HostInterface {

    /**
     * Loads modules only in the app's main process, whose name equals the package name; in any
     * other process, or when the name can't be found, the list stays empty.
     */
    @Deprecated
    public Host(Context context, Class<?> arrayResClass, String arrayResMemberPrefix) {
        String processName = getProcessName(context, android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.equals(context.getPackageName())) {
            initClientModules(context, arrayResClass, arrayResMemberPrefix);
        }
    }

    /**
     * Appends "$array" to reach the nested class holding array resource ids, so "p.R" becomes
     * "p.R$array". Unlike the deprecated constructor, this one loads modules in every process.
     */
    public Host(Context context, String arrayResClassName, String arrayResMemberPrefix) {
        initClientModules(context, getClassFromName(arrayResClassName + "$array"), arrayResMemberPrefix);
    }

    /**
     * Returns null instead of throwing when no class has this name.
     */
    private Class<?> getClassFromName(String clsName) {
        Class<?> arrayResClass;
        try {
            arrayResClass = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            arrayResClass = null;
        }
        return arrayResClass;
    }

    // static helper functions
    public static String getProcessName(Context context, int pid) {
        // Returns the name of the first running process whose pid matches, or null when the list
        // is null or no entry matches.
        String processName = null;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = activityManager.getRunningAppProcesses();
        if (l != null) {
            Iterator i = l.iterator();

            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)(i.next());
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    private ClientModuleInterface instantiateClientModule(String name) {
        ClientModuleInterface client = null;
        Class<?> clazz = getClassFromName(name);
        if (clazz != null) {
            // Tries a public constructor taking HostInterface first, then falls back to the
            // no-argument one. Any exception while instantiating, including a class that doesn't
            // implement ClientModuleInterface, is logged and yields null.
            Constructor<?> constructor = null;
            try {
                constructor = clazz.getConstructor(HostInterface.class);
            } catch (NoSuchMethodException e) {
            }
            try {
                if (constructor != null)
                    client = (ClientModuleInterface)constructor.newInstance(this);
                else
                    client = (ClientModuleInterface)clazz.newInstance();
            } catch (Exception e) {
                Log.e(sLogTag, String.format("instantiateClientModule exception in instantiate %s", name));
            }
        }
        return client;
    }

    // interface HostInterface
    @Override
    public void handleHostEvent(String eventName, Object... args) {
        for (ClientModuleInterface handler : mClientModules) {
            handler.handleHostEvent(eventName, args);
        }
    }

    // public
    public void initClientModules(Context context, Class<?> arrayResClass, String arrayResMemberPrefix) {
        Field[] fields = arrayResClass.getDeclaredFields();
        Object resId;
        for (Field arrayRes : fields) {
            if (arrayRes.getName().startsWith(arrayResMemberPrefix)) {
                resId = null;
                try {
                    // Each static field whose name starts with the prefix is read as an Integer
                    // resource id; a field that can't be read stays null and is skipped.
                    resId = arrayRes.get(null);
                } catch (IllegalAccessException e) {
                }
                Integer resIdArray = (Integer)resId;
                if (resIdArray != null) {
                    String[] moduleNames = context.getResources().getStringArray(resIdArray);
                    for (String fqn : moduleNames) {
                        // Each array entry is a fully qualified class name; empty entries are
                        // skipped silently, while names that fail to instantiate are logged and
                        // left out.
                        if (!fqn.isEmpty()) {
                            ClientModuleInterface clientModule = instantiateClientModule(fqn);
                            if (clientModule != null) {
                                mClientModules.add(clientModule);
                            } else {
                                Log.e(sLogTag, String.format("initClientModules instantiateClientModule(%s) returns null", fqn));
                            }
                        }
                    }
                }
            }
        }

        // sort by priority, highest first
        Collections.sort(mClientModules,
                new Comparator<ClientModuleInterface>() {
                    public int compare(ClientModuleInterface a, ClientModuleInterface b) {
                        // Returns -1 when a has the higher priority, so a priority-1 module sorts
                        // before a priority-0 one; Collections.sort is stable, so equal priorities
                        // keep resource order.
                        return a.getPriority() == b.getPriority() ? 0 : a.getPriority() > b.getPriority() ? -1 : 1;
                    }
                });
    }

    // data
    private List<ClientModuleInterface> mClientModules = new ArrayList<ClientModuleInterface>();

    // static data
    private static String sLogTag = Host.class.getName();
}
