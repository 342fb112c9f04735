package com.vallerio.wifi_bulb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.facebook.login.FacebookLoginResult;
import com.vallerio.wifi_bulb.ui.ControlScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app headless: the launcher activity (or -Dapp.activity=FQCN), prints the view tree and
 * saves a screenshot after each step. -Dapp.steps=a,b=text,... clicks the view with id name "a"
 * and types "text" into the field with id name "b"; "list#2" clicks the third row of the list with id name
 * "list" ("a#0#2": the third shown child of the first shown child of "a"). A step looks in the dialog
 * the screen shows first; the dialog is printed and drawn over the screen too. Each screen started
 * goes on a stack; one that finishes (Back, OK, or at once as the Spotify sign-in) goes, and the one
 * below comes back with its result if it asked for one. With -Dapp.account a Facebook log-in returns
 * as that person's. The phone is on the Wi-Fi network "Home" with a new lamp's access point
 * "Vallerio_A1B2C3" in reach (PhoneWifi) and hears the music it plays (PhoneVisualizer). Not named
 * *Test, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PhoneWifi.class, ControlScreenTest.PhoneVisualizer.class})
public class AppLauncher {
    /** The screens the start opened, the one in front last, and the request code each was started with. */
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    static final Map<Activity, Integer> requestCodes = new HashMap<>();

    @Test
    public void run() throws Exception {
        String qualifiers = System.getProperty("app.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context ctx = RuntimeEnvironment.getApplication();
        // the phone's Wi-Fi: on the home network, a new lamp's access point in reach
        PhoneWifi.setUp("Vallerio_A1B2C3", "Home");
        String cls = System.getProperty("app.activity", "");
        Intent intent;
        if (cls.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            cls = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(ctx, cls);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        screens.add(Robolectric.buildActivity(c, intent).setup());
        File dir = new File(System.getProperty("app.out", "target/app-run"));
        dir.mkdirs();
        int n = 0;
        Activity a = snap(new File(dir, "screen-" + n++ + ".png"));
        for (String step : System.getProperty("app.steps", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            String[] idText = step.split("=", 2);
            String[] idRow = idText[0].trim().split("#");
            View v = null;
            for (View w : windows(a)) {
                if (v == null) v = w.findViewById(a.getResources().getIdentifier(idRow[0], "id", a.getPackageName()));
            }
            if (v == null) throw new IllegalArgumentException("no view with id " + idText[0]);
            for (int i = 1; i < idRow.length; i++) v = shown((ViewGroup) v, Integer.parseInt(idRow[i]));
            if (idText.length == 2) {
                ((TextView) v).setText(idText[1]);
                System.out.println("type " + step);
            } else {
                System.out.println("click " + step + " -> " + v.performClick());
            }
            a = snap(new File(dir, "screen-" + n++ + ".png"));
        }
    }

    /** Follows the screens a step started or finished, then shows the one in front and returns it. */
    static Activity snap(File out) throws Exception {
        settle();
        while (true) {
            Activity a = screens.get(screens.size() - 1).get();
            ShadowActivity.IntentForResult next = Shadows.shadowOf(a).getNextStartedActivityForResult();
            String facebook = System.getProperty("app.account", "").split(":")[0];
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("started " + next.intent);
            } else if (next != null && next.intent.getComponent().getClassName().equals("com.facebook.FacebookActivity") && !facebook.isEmpty()) {
                // Facebook's log-in page is not here: its result for this person goes back as it would.
                System.out.println("Facebook log-in of " + facebook + " handed back");
                Shadows.shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, FacebookLoginResult.loggedIn(next.intent, "facebook-" + facebook, "1"));
                settle();
            } else if (next != null) {
                System.out.println("started " + next.intent.getComponent().getClassName());
                // the screen it started covers it; one that finished as it did so is gone
                if (a.isFinishing()) screens.remove(screens.size() - 1).pause().stop().destroy();
                else screens.get(screens.size() - 1).pause().stop();
                screens.add(Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), next.intent).setup());
                requestCodes.put(screens.get(screens.size() - 1).get(), next.requestCode);
                settle();
            } else if (a.isFinishing() && screens.size() > 1) {
                // It finished: the screen below comes back, with the result if it asked for one.
                System.out.println("finished " + a.getClass().getName());
                screens.remove(screens.size() - 1).pause().stop().destroy();
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1).restart();
                if (requestCodes.get(a) >= 0) {
                    System.out.println("result of " + a.getClass().getName() + " handed back");
                    Shadows.shadowOf(below.get()).receiveResult(a.getIntent(), Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
                }
                below.resume();
                settle();
            } else {
                break;
            }
        }
        Activity a = screens.get(screens.size() - 1).get();
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        List<View> windows = windows(a);
        for (int i = windows.size() - 1; i >= 0; i--) {
            // the screen, then each dialog over it at its window's place
            View w = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, at);
            if (i < windows.size() - 1) System.out.println("dialog at " + at.left + "," + at.top);
            dump(w, "");
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        return a;
    }

    /** The windows of the screen in front: the dialogs it shows, the top one first, then the screen. */
    static List<View> windows(Activity a) {
        List<View> windows = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getAttributes().token == a.getWindow().getAttributes().token) {
                windows.add(0, d.getWindow().getDecorView());
            }
        }
        windows.add(a.getWindow().getDecorView());
        return windows;
    }

    /** The n-th child of g that shows, as the printed tree counts them. */
    static View shown(ViewGroup g, int n) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getVisibility() == View.VISIBLE && n-- == 0) return g.getChildAt(i);
        }
        return null;
    }

    /** Runs what the screens posted, delayed ones included (a splash waits a second). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(250);
        }
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
