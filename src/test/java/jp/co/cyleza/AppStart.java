package jp.co.cyleza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import jp.co.cyleza.activity.StartActivity;
import jp.co.cyleza.database.ReadWriteSD;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.util.Const;
import jp.co.cyleza.view.wheel.WheelView;
import stubs.api.ApiStub;

/**
 * The host's part, as Android does it for a user: starts the launcher activity from the manifest,
 * creates each activity the app starts, lets the main looper and the app's threads run, grants what
 * the app asks for, and passes on the user's taps and typing. Every screen reached is saved as a PNG
 * under target/screens/ and its visible texts are printed.
 *
 * Run (README): mvn -B test -Dtest=AppStart [-Dsteps="..."]. Steps, separated by ";":
 * tap:TEXT (the view showing TEXT), tap:#id, type:#id=TEXT, enter:#id (the keyboard's action key),
 * back, relaunch (close the app and start it again from the launcher), home (the Home key: the app goes
 * to the background), deny (the user denies the next permission request; otherwise all are granted), link:PATH (the shown web page leads to the
 * stand-in's page PATH, as a tapped link or a sent form does), crash:TEXT (a thread of the app dies of an
 * uncaught exception with the message TEXT), hold:TEXT (a long press), scroll:TEXT (swipe the lists up until
 * TEXT shows), wheel:#id=TEXT (turn a wheel, as a fling ends, until TEXT is its middle row), open:URL (a
 * link opened outside the app, e.g. in a mail, handed to the launcher activity; a URL starting with "/" is on
 * the site, Const.HOST_S), swipe:#id (a pager to its next page, a list up by two thirds), touch:X,Y
 * (pixels of the saved screen).
 * Also: swipeup:#id (a finger drags the list up, again and again, until its last row shows; the list
 * reports its scrolling as ended, as after a real drag).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static int shot;
    private static ShadowActivity.PermissionsRequest answered;
    /** Intents the app handed to other apps (a browser, the store), latest last. */
    public static final List<Intent> outside = new ArrayList<>();
    private static boolean deny, away;
    private static final Canvas FRAME = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    @Test
    public void start() {
        firstLaunch();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) step(step.trim());
        }
    }

    /** Starts the app; on a first launch agrees to the terms, swipes through the guide pages and taps its start button. */
    public static Activity firstLaunch() {
        launch();
        screen("start");
        passFirstLaunch();
        return top();
    }

    /** A first launch: agrees to the terms, swipes through the guide pages and taps their start button. */
    public static void passFirstLaunch() {
        if (top().getClass().getSimpleName().equals("AppGuideFirstLaunchActivity")) {
            tap("#register_btn");
            ViewPager pages = (ViewPager) find("#start_viewpager_pager");
            for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                settle();
                screen("swipe");
            }
            step("tap:#start_now");
        }
    }

    /** Starts the app from its launcher, as a tap on its icon does, and runs until it settles. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /**
     * A new app process (each test gets a new app): the content providers of the manifest are created,
     * as Android does, and the app's own singletons start empty (ReadWriteSD keeps the first context).
     */
    @SuppressWarnings("unchecked")
    private static void newProcess() {
        controllers.clear();
        away = false;
        try {
            java.lang.reflect.Field readWriteSD = ReadWriteSD.class.getDeclaredField("instance");
            readWriteSD.setAccessible(true);
            readWriteSD.set(null, null);
            for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands an intent to the app as Android does (a link, a notification tap) and runs until it settles. */
    public static Activity open(Intent intent) {
        create(intent);
        settle();
        return top();
    }

    /** One user step (see the class comment), then the screen it leads to. */
    public static void step(String step) {
        if (step.startsWith("tap:")) {
            tap(step.substring(4));
        } else if (step.startsWith("hold:")) {
            View v = find(step.substring(5));
            while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performLongClick();
            settle();
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0])).setText(kv[1]);
            settle(); // what the typing brings (suggestions) shows
        } else if (step.startsWith("enter:")) {
            EditText e = (EditText) find(step.substring(6));
            e.onEditorAction(e.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            settle();
        } else if (step.startsWith("swipeup:")) {
            View list = find(step.substring(8));
            for (int i = 0; i < 100 && list.canScrollVertically(1); i++) drag(list);
            settle();
        } else if (step.startsWith("wheel:")) {
            // A wheel (view/wheel) turned row by row, as a user's fling ends, until TEXT is its middle row.
            String[] kv = step.substring(6).split("=", 2);
            WheelView wheel = (WheelView) find(kv[0]);
            for (int i = 0; i < 5000 && !texts(wheel.getChildAt(wheel.getChildCount() / 2)).equals(kv[1]); i++) {
                wheel.setCurrentItem(wheel.getCurrentItem() + 1);
            }
            settle();
        } else if (step.startsWith("scroll:")) {
            scrollTo(step.substring(7));
        } else if (step.startsWith("swipe:")) {
            View v = find(step.substring(6));
            if (v instanceof ViewPager) {
                ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1); // the next page, from right to left
            } else if (v instanceof AbsListView) {
                ((AbsListView) v).scrollListBy(v.getHeight() * 2 / 3); // a list: up by two thirds of its height
            } else {
                v.scrollBy(0, v.getHeight() * 2 / 3);
            }
            settle();
        } else if (step.startsWith("touch:")) {
            String[] xy = step.substring(6).split(",");
            touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        } else if (step.equals("back")) {
            if (away) { // back from another app (a browser, the settings): the app comes to the front again
                away = false;
                front(top());
            } else {
                top().onBackPressed();
            }
            settle();
        } else if (step.equals("relaunch")) {
            // The user leaves the app (its screens close), then taps its icon again.
            for (ActivityController<? extends Activity> c : controllers) c.get().finish();
            finishClosed();
            launch();
        } else if (step.startsWith("link:")) {
            // As the WebView does: the app's client may take the URL over, else the page loads.
            WebView web = (WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView);
            if (web == null) throw new AssertionError("no web page on " + texts());
            String url = Const.HOST_S + step.substring(5);
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
            settle();
        } else if (step.startsWith("open:")) {
            // A link the user opens outside the app (a mail, a browser), handed to the launcher activity.
            String url = step.substring(5);
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("/") ? Const.HOST_S + url : url))
                    .setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
        } else if (step.startsWith("crash:")) {
            Thread t = new Thread(() -> { throw new IllegalStateException(step.substring(6)); });
            t.start();
            try {
                t.join();
                settle();
                System.out.println("   crash reports at the stand-in: " + ApiStub.shared().crashes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (step.equals("deny")) {
            deny = true; // the user denies what the app asks next
        } else if (step.equals("home")) {
            cover(top()); // the Home key: the app goes to the background
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        screen(step);
    }

    /** A finger drags a view's content up by half its height and rests before lifting (no fling). */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = v.getHeight() * 0.75f, to = v.getHeight() * 0.25f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps the view that shows a text (or #id): the view itself or its nearest clickable parent. */
    public static void tap(String what) {
        View v = find(what);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent(); // a row of a list: the list's item click
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** A finger put down and lifted at a point of the screen (pixels, as in the saved screens). */
    public static void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        View root = roots().get(0);
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Swipes the shown lists up, half a list at a time, until the view with this text or #id is shown. */
    public static void scrollTo(String what) {
        for (int i = 0; i < 30; i++) {
            try {
                find(what);
                return;
            } catch (AssertionError notYet) {
                for (View root : roots()) swipe(root);
                settle();
            }
        }
    }

    private static void swipe(View v) {
        if (!v.isShown()) return;
        if (v instanceof AbsListView) {
            ((AbsListView) v).scrollListBy(v.getHeight() / 2);
        } else if (v.canScrollVertically(1)) {
            v.scrollBy(0, v.getHeight() / 2); // a recycler or scroll view
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) swipe(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The shown view with this text or #id, in the front dialog or else the front activity. */
    public static View find(String what) {
        Predicate<View> match = what.startsWith("#")
                ? v -> v.getId() == RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(what.substring(1), "id", RuntimeEnvironment.getApplication().getPackageName())
                : v -> v instanceof TextView && what.contentEquals(((TextView) v).getText());
        for (View root : roots()) {
            View v = find(root, match);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + what + " on " + texts());
    }

    private static View find(View v, Predicate<View> match) {
        if (!v.isShown()) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
            // In a pager the page in view comes first.
            if (v instanceof ViewPager) children.sort(Comparator.comparingInt(c -> Math.abs(c.getLeft() - v.getScrollX())));
            for (View child : children) {
                View found = find(child, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The front activity. */
    public static Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return controllers.get(controllers.size() - 1).get();
    }

    /** The window roots a user sees: the front activity, then a dialog over it. */
    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            // A dialog lives in its activity's window: gone with it, hidden while another is in front.
            if (d.isShowing() && (!(owner instanceof Activity) || owner == top())) {
                roots.add(d.getWindow().getDecorView());
                break;
            }
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Lets the main looper, the app's threads and the activities it starts run until nothing moves. */
    public static void settle() {
        // The main looper's clock runs as on a device, display frame by display frame: delayed tasks come
        // due, and a view that lays itself out again every frame (the ticket list's index label) does not
        // hold up the rest. Quiet: 700 ms, in which the app's clock ran 1.5 s (its delayed tasks ran),
        // without a new screen, a permission request or a busy app thread.
        ShadowChoreographer.setPaused(true);
        // As on a device, the window draws each frame after its layout, and view animations run and end in these
        // frames: a view removed while it animates (a closed screen's exit) then leaves its parent.
        if (ShadowView.useRealGraphics()) ShadowView.setUseRealDrawTraversals(true);
        long quietSince = System.currentTimeMillis(), quietUptime = SystemClock.uptimeMillis();
        while (System.currentTimeMillis() - quietSince < 700 || SystemClock.uptimeMillis() - quietUptime < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (View root : roots()) { // without real graphics, a frame drawn here: view animations (the title's fade) move on
                if (!root.isAttachedToWindow() || ShadowView.useRealGraphics()) continue;
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(FRAME);
            }
            boolean moved = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                create(next);
                moved = true;
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                // The user grants what the app asks for (unless told to deny it).
                answered = asked;
                int[] results = new int[asked.requestedPermissions.length];
                if (deny) Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                else shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                deny = false;
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                moved = true;
            }
            finishClosed();
            if (moved || appThreadsBusy()) {
                quietSince = System.currentTimeMillis();
                quietUptime = SystemClock.uptimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** True while one of the app's executor threads works (an API call in flight); idle ones wait on their queue. */
    private static boolean appThreadsBusy() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group.getParent() != null) group = group.getParent();
        Thread[] threads = new Thread[group.activeCount() + 16];
        for (int i = 0, n = group.enumerate(threads); i < n; i++) {
            if (threads[i].getName().startsWith("pool-") && threads[i].getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void create(Intent intent) {
        if (controllers.isEmpty() || controllers.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
            newProcess();
        }
        if (intent.getComponent() == null) { // another app's screen (a browser, the store, the settings)
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // answered in settle()
            outside.add(intent);
            System.out.println("   -> outside the app: " + intent.getAction() + " " + intent.getDataString());
            if (!controllers.isEmpty()) cover(top());
            away = !controllers.isEmpty();
            return;
        }
        Class<? extends Activity> cls;
        int launchMode;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            return;
        }
        int flags = intent.getFlags();
        boolean singleTask = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : controllers) c.get().finish();
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (c.get().getClass() == cls && alive(c.get()) && cls != StartActivity.class && (singleTask
                    || (flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0)) {
                // The running instance comes to the front; CLEAR_TOP and singleTask close what lies above it.
                if (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    for (int j = i + 1; j < controllers.size(); j++) controllers.get(j).get().finish();
                }
                if (top() != c.get()) cover(top());
                controllers.remove(i);
                controllers.add(c);
                if (state(c.get()) == Lifecycle.State.CREATED) c.restart();
                c.newIntent(intent);
                front(c.get());
                finishClosed();
                away = false;
                return;
            }
        }
        if (!controllers.isEmpty()) cover(top());
        controllers.add(Robolectric.buildActivity(cls, intent).setup());
        away = false;
    }

    /** Destroys the activities that finished; the one now in front resumes, as on Android. */
    private static void finishClosed() {
        boolean closed = false;
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                cover(c.get());
                c.destroy();
                closed = true;
            }
        }
        if (closed && alive(top()) && !away) front(top());
    }

    /** The activity comes (back) to the front and resumes. */
    private static void front(Activity a) {
        ActivityController<? extends Activity> c = controller(a);
        if (state(a) == Lifecycle.State.CREATED) c.restart();
        if (state(a) != Lifecycle.State.RESUMED) c.resume();
    }

    /** Another window comes over an activity (or it closes): it pauses and stops. */
    private static void cover(Activity a) {
        ActivityController<? extends Activity> c = controller(a);
        if (state(a) == Lifecycle.State.RESUMED) c.pause();
        if (state(a) == Lifecycle.State.STARTED) c.stop();
    }

    private static ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : controllers) if (c.get() == a) return c;
        throw new IllegalStateException(a + " not started");
    }

    private static Lifecycle.State state(Activity a) {
        return ((LifecycleOwner) a).getLifecycle().getCurrentState();
    }

    private static boolean alive(Activity a) {
        return !a.isFinishing() && !a.isDestroyed();
    }

    /** Saves the screen as a PNG under target/screens/ and prints its visible texts. */
    public static void screen(String name) {
        Activity a = top();
        String fragment = ManagerBean.getCurrentFragmanager() == null || ManagerBean.getCurrentFragmanager().getFragment() == null
                ? "" : " / " + ManagerBean.getCurrentFragmanager().getFragment().getClass().getSimpleName();
        String file = String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName());
        List<View> roots = roots();
        View decor = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (roots.size() > 1) {
            View dialog = roots.get(0);
            canvas.drawColor(0x66000000);
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File out = new File("target/screens", file);
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("== " + name + " -> " + a.getClass().getSimpleName() + fragment + "  [" + out + "]");
        System.out.println("   " + texts());
    }

    /** The texts a user sees now, dialog first. */
    public static String texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return String.join(" | ", texts);
    }

    private static String texts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof WebView) texts.add("[web " + ((WebView) v).getUrl() + "]");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
