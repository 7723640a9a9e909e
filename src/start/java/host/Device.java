package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The device's part, and no more, for the app hosted by Robolectric: Robolectric has already created the
 * application the manifest names; this mounts the external storage (with free space), launches the launcher activity, grants the
 * permissions the app asks for (as the device's dialog would), follows each activity the app starts or finishes, delivers results,
 * and runs the main looper with the clock following real time. Services the app binds are run by
 * {@link DeviceServices}. The stand-in server is started first.
 */
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<ActivityController<?>, Integer> requestCodes = new IdentityHashMap<>();
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    private long clock = System.nanoTime();
    private android.net.Uri pendingInstall;

    public static Device start() throws Exception {
        StandInServer.start();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        Device d = new Device();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        d.launch(main, -1);
        d.pump();
        // A user waits while the launcher screen (a splash) stays on before it moves on.
        for (int i = 0; i < 20 && d.stack.size() == 1 && !d.top().isFinishing(); i++) d.pump();
        return d;
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The newest dialog showing over the top activity (one of its own, or one of no activity), or null. */
    public Dialog dialog() {
        return dialogOf(top());
    }

    private static Dialog dialogOf(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == activity)) return d;
        }
        return null;
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Window focus goes to the activity's newest dialog if one shows, else to the activity, as on a device. */
    private static void focus(ActivityController<? extends Activity> c, boolean has) {
        Dialog d = dialogOf(c.get());
        if (d != null) d.onWindowFocusChanged(has); else c.windowFocusChanged(has);
    }

    /**
     * Runs the app until it is quiet: no request to the server in flight or just ended, no activity or dialog
     * change, and nothing on the main looper due soon, each for quietMillis; at most maxMillis.
     */
    public Device pump() {
        return pump(400, 8000);
    }

    public Device pump(long quietMillis, long maxMillis) {
        long start = System.currentTimeMillis(), lastChange = start;
        Dialog shown = dialog();
        while (true) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(0, now - clock)));
            clock = now;
            boolean changed = step() || dialog() != shown;
            shown = dialog();
            long t = System.currentTimeMillis();
            java.util.concurrent.atomic.AtomicLongArray net = StandInServer.activity();
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (changed || net.get(0) > 0 || (next > 0 && next - android.os.SystemClock.uptimeMillis() < quietMillis)) {
                lastChange = t;
            }
            lastChange = Math.max(lastChange, net.get(1));
            if (t - lastChange >= quietMillis || t - start >= maxMillis) return this;
            try { Thread.sleep(20); } catch (InterruptedException e) { return this; }
        }
    }

    /** Moves the app's clock on (timers, delays) without waiting for it. */
    public Device advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        return pump();
    }

    /** A view of the showing dialog, else of the top activity. */
    public View find(int id) {
        Dialog d = dialog();
        View v = d == null ? null : d.findViewById(id);
        return v != null ? v : top().findViewById(id);
    }

    /** Taps a view (dialog first, then the activity) and runs the app until quiet. */
    public Device click(int id) {
        return click(find(id));
    }

    /** Taps a view and runs the app until quiet. */
    public Device click(View v) {
        v.performClick();
        return pump();
    }

    /** Types into a text field (dialog first, then the activity). */
    public Device type(int id, String text) {
        ((TextView) find(id)).setText(text);
        return this;
    }

    /** Taps a button that makes the server send an SMS code, and reads the code as the phone would receive it (the stand-in server prints it). */
    public String smsCode(int button) {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(buf, true));
        try {
            click(button);
        } finally {
            System.setOut(out);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("phone code for \\d+: (\\d+)").matcher(buf.toString());
        if (!m.find()) throw new AssertionError("no SMS code sent: " + buf);
        return m.group(1);
    }

    /** Logs in the way a new user does: quick registration from the SDK's login chooser. */
    public Device quickLogin() {
        Activity a = top();
        return click(a.getResources().getIdentifier("layout_quicklogin", "id", a.getPackageName())).pump(800, 15000);
    }

    /**
     * The user confirms the package installer the app opened: the APK is installed with its launcher entry,
     * and the system tells the app (PACKAGE_ADDED).
     */
    public Device confirmInstall() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File apk = java.io.File.createTempFile("install", ".apk");
        try (java.io.InputStream in = app.getContentResolver().openInputStream(pendingInstall)) {
            java.nio.file.Files.copy(in, apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        pendingInstall = null;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = info.packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + info.packageName)));
        return pump();
    }

    /** The system recreates the top activity, as on a configuration change: its state is saved and a new one built from it. */
    public Device recreate() {
        stack.get(stack.size() - 1).recreate();
        return pump();
    }

    /** Presses back on the top dialog or activity. */
    public Device back() {
        Dialog dlg = dialog();
        if (dlg != null) dlg.onBackPressed(); else top().onBackPressed();
        return pump();
    }

    private boolean step() {
        boolean changed = false;
        Activity top = top();
        if (top != null) {
            ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
            if (req != null && !answered.containsKey(req)) {
                answered.put(req, true);
                shadowOf(top.getApplication()).grantPermissions(req.requestedPermissions);
                int[] granted = new int[req.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
                changed = true;
            }
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                if (launch(next.intent, next.requestCode)) changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            Integer code = requestCodes.remove(c);
            ShadowActivity finished = shadowOf(c.get());
            if (wasTop) c.pause();
            c.stop().destroy();
            stack.remove(i);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                if (code != null && code >= 0)
                    shadowOf(back.get()).callOnActivityResult(code, finished.getResultCode(), finished.getResultIntent());
                back.restart().resume();
                focus(back, true);
            }
            changed = true;
        }
        return changed;
    }

    private boolean launch(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null && "application/vnd.android.package-archive".equals(intent.getType())) {
            pendingInstall = intent.getData(); // the system's package installer asks the user
            return true;
        }
        if (cn == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            if (r == null) return false;
            cn = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            focus(below, false);
            below.pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        requestCodes.put(c, requestCode);
        c.setup();
        return true;
    }

    /** The texts a user sees: the top activity's, then the showing dialog's. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (top() != null) collect(top().getWindow().getDecorView(), out);
        Dialog d = dialog();
        if (d != null) {
            out.add("-- dialog --");
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The shown text view of the top activity with this text, or null. */
    public View findText(String text) {
        return findText(top().getWindow().getDecorView(), text);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            if (s.length() == 0 && v instanceof EditText && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves a PNG of the screen: the top activity's window with the showing dialog over it. */
    public void screenshot(String path) throws IOException {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        decor.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x66000000);
            c.save();
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (FileOutputStream f = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
