package jp.co.cyleza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import jp.co.cyleza.activity.StartActivity;
import jp.co.cyleza.fragments.base.ManagerBean;
import jp.co.cyleza.util.Const;
import stubs.api.ApiStub;

/**
 * The host's part, as Android does it for a user: starts the launcher activity from the manifest,
 * creates each activity the app starts, lets the main looper and the app's threads run, grants what
 * the app asks for, and passes on the user's taps and typing. Every screen reached is saved as a PNG
 * under target/screens/ and its visible texts are printed.
 *
 * Run (README): mvn -B test -Dtest=AppStart [-Dsteps="..."]. Steps, separated by ";":
 * tap:TEXT (the view showing TEXT), tap:#id, type:#id=TEXT, enter:#id (the keyboard's action key),
 * back, relaunch (start the app again from the launcher), link:PATH (the shown web page leads to the
 * stand-in's page PATH, as a tapped link or a sent form does), crash:TEXT (a thread of the app dies of an
 * uncaught exception with the message TEXT).
 * Also: swipeup:#id (a finger drags the list up, again and again, until its last row shows).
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

    @Test
    public void start() {
        launch();
        screen("start");
        passFirstLaunch();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) step(step.trim());
        }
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
        if (controllers.isEmpty() || controllers.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
            installProviders();
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Creates the content providers of the manifest, as Android does when it starts the app's process. */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        try {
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
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(kv[0])).setText(kv[1]);
        } else if (step.startsWith("enter:")) {
            EditText e = (EditText) find(step.substring(6));
            e.onEditorAction(e.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            settle();
        } else if (step.startsWith("swipeup:")) {
            View list = find(step.substring(8));
            for (int i = 0; i < 100 && list.canScrollVertically(1); i++) drag(list);
            settle();
        } else if (step.equals("back")) {
            top().onBackPressed();
            settle();
        } else if (step.equals("relaunch")) {
            launch();
        } else if (step.startsWith("link:")) {
            // As the WebView does: the app's client may take the URL over, else the page loads.
            WebView web = (WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView);
            if (web == null) throw new AssertionError("no web page on " + texts());
            String url = Const.HOST_S + step.substring(5);
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
            settle();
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
        if (!v.isClickable() && v.getParent() instanceof AdapterView) { // a list row: the list takes its taps
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        settle();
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
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The front activity. */
    public static Activity top() {
        return front().get();
    }

    private static ActivityController<? extends Activity> front() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return controllers.get(i);
        }
        return controllers.get(controllers.size() - 1);
    }

    /** The window roots a user sees: the front activity, then a dialog over it. */
    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Lets the main looper, the app's threads and the activities it starts run until nothing moves. */
    public static void settle() {
        long quietSince = System.currentTimeMillis(), appQuietSince = SystemClock.uptimeMillis();
        // 700 ms for the app's threads and 700 ms of the app's clock (its delayed work), however slow the machine
        while (System.currentTimeMillis() - quietSince < 700 || SystemClock.uptimeMillis() - appQuietSince < 700) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock runs as time passes
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                create(next);
                quietSince = System.currentTimeMillis();
                appQuietSince = SystemClock.uptimeMillis();
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                // The user grants what the app asks for.
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                quietSince = System.currentTimeMillis();
                appQuietSince = SystemClock.uptimeMillis();
            }
            finishClosed();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void create(Intent intent) {
        if (!controllers.isEmpty() && controllers.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
            controllers.clear(); // a new test: a new app
        }
        if (intent.getComponent() == null) { // not an activity of the app (a browser, the store)
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // answered in settle()
            outside.add(intent);
            System.out.println("   -> outside the app: " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return;
        }
        for (ActivityController<? extends Activity> c : controllers) {
            Activity a = c.get();
            if (a.getClass() == cls && !a.isFinishing() && !a.isDestroyed() && cls != StartActivity.class
                    && (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
                c.newIntent(intent);
                return;
            }
        }
        if (!controllers.isEmpty() && !top().isFinishing() && !top().isDestroyed()) front().pause().stop();
        controllers.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private static void finishClosed() {
        boolean closed = false;
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                closed = true;
            }
        }
        // The activity below a closed one comes to the front again.
        Activity a = top();
        if (closed && !a.isDestroyed() && a instanceof LifecycleOwner
                && ((LifecycleOwner) a).getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            front().restart().resume();
        }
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
