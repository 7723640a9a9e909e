package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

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
 * The device's part for bound services: Robolectric records bindService and runs no service by itself.
 * Here, as on a device, binding an app service creates it (once), hands the connection the binder its
 * onBind returns, and the last unbind destroys it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceServices extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static final Map<ServiceConnection, String> connections = new IdentityHashMap<>();

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo r = app.getPackageManager().resolveService(intent, 0);
            if (r != null) cn = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
        }
        if (cn != null) {
            try {
                Class<? extends Service> cls = Class.forName(cn.getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> c = running.get(cn.getClassName());
                if (c == null) {
                    c = Robolectric.buildService(cls, intent).create();
                    running.put(cn.getClassName(), c);
                }
                IBinder binder = c.get().onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, binder);
                connections.put(conn, cn.getClassName());
            } catch (ClassNotFoundException e) {
                // not an app service: Robolectric's own answer stands
            }
        }
        return super.bindService(intent, conn, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        String name = connections.remove(conn);
        if (name != null && !connections.containsValue(name)) {
            ServiceController<? extends Service> c = running.remove(name);
            if (c != null) c.unbind().destroy();
        }
    }

    @Resetter
    public static void reset() {
        running.clear();
        connections.clear();
    }
}
