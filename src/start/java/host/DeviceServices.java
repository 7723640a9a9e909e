package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The device's part for services: Robolectric records startService and bindService and runs no service by
 * itself. Here, as on a device, starting or binding an app service creates it (once); a start reaches its
 * onStartCommand, a bind hands the connection the binder its onBind returned, and the last unbind destroys a service that was
 * only bound.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceServices extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static final Map<ServiceConnection, String> connections = new IdentityHashMap<>();
    private static final Map<String, IBinder> binders = new HashMap<>();
    private static final java.util.Set<String> started = new java.util.HashSet<>();
    private static int startId;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        if (onWorkerThread(() -> bindService(intent, conn, flags))) return true;
        ServiceController<? extends Service> c = running(intent);
        if (c != null) {
            String name = c.get().getClass().getName();
            IBinder binder = binders.get(name);
            if (binder == null) {
                binder = c.get().onBind(intent);
                binders.put(name, binder);
            }
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(c.get(), name), binder);
            connections.put(conn, name);
        }
        return super.bindService(intent, conn, flags);
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        if (onWorkerThread(() -> startService(intent))) return intent.getComponent();
        ServiceController<? extends Service> c = running(intent);
        if (c != null) {
            started.add(c.get().getClass().getName());
            c.withIntent(intent).startCommand(0, ++startId);
        }
        return super.startService(intent);
    }

    /** As on a device, the system handles a call made on a worker thread on its own main thread. */
    private static boolean onWorkerThread(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) return false;
        new Handler(Looper.getMainLooper()).post(call);
        return true;
    }

    /** The app's service the intent names, created once; null for a service of no app class. */
    private static ServiceController<? extends Service> running(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo r = app.getPackageManager().resolveService(intent, 0);
            if (r == null) return null;
            cn = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
        }
        ServiceController<? extends Service> c = running.get(cn.getClassName());
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                return null; // not an app service: Robolectric's own answer stands
            }
            running.put(cn.getClassName(), c);
        }
        return c;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        String name = connections.remove(conn);
        if (name != null && !connections.containsValue(name) && !started.contains(name)) {
            ServiceController<? extends Service> c = running.remove(name);
            binders.remove(name);
            if (c != null) c.unbind().destroy();
        }
    }

    @Resetter
    public static void reset() {
        running.clear();
        connections.clear();
        binders.clear();
        started.clear();
        startId = 0;
    }
}
