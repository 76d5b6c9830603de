/*
 * Stand-in for AppJoint (io.github.prototypez:app-joint-core), which no registry serves: only the
 * members the app calls. service(Class) returns the app's own implementation of a router interface,
 * registered in META-INF/services/<interface name> (java.util.ServiceLoader), one instance per
 * interface. The Application events are taken and kept for no module: the app registers no module
 * Application of its own.
 */
package io.github.prototypez.appjoint;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public final class AppJoint {
    private static final AppJoint INSTANCE = new AppJoint();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private AppJoint() {
    }

    public static AppJoint get() {
        return INSTANCE;
    }

    public static synchronized <T> T service(Class<T> routerType) {
        Object found = INSTANCE.services.get(routerType);
        if (found == null) {
            Iterator<T> it = ServiceLoader.load(routerType, routerType.getClassLoader()).iterator();
            if (!it.hasNext()) {
                return null;
            }
            found = it.next();
            INSTANCE.services.put(routerType, found);
        }
        return routerType.cast(found);
    }

    public void attachBaseContext(Context context) {
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
