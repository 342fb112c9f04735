package com.vallerio.wifi_bulb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import com.facebook.login.FacebookLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app headless: the launcher activity (or -Dapp.activity=FQCN), prints the view tree and
 * saves a screenshot after each step. -Dapp.steps=a,b=text,... clicks the view with id name "a"
 * and types "text" into the field with id name "b"; "list#2" clicks the third row of the list with id name
 * "list"; with -Dapp.account a Facebook log-in returns as that person's; a screen that answers at
 * once (the Spotify sign-in) hands its answer back to the one that asked. The phone is on the Wi-Fi
 * network "Home" with a new lamp's access point "Vallerio_A1B2C3" in reach (PhoneWifi). Not named
 * *Test, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneWifi.class)
public class AppLauncher {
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
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        File dir = new File(System.getProperty("app.out", "target/app-run"));
        dir.mkdirs();
        int n = 0;
        a = snap(a, new File(dir, "screen-" + n++ + ".png"));
        for (String step : System.getProperty("app.steps", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            String[] idText = step.split("=", 2);
            String[] idRow = idText[0].trim().split("#", 2);
            View v = a.getWindow().getDecorView().findViewById(
                    a.getResources().getIdentifier(idRow[0], "id", a.getPackageName()));
            if (v == null) throw new IllegalArgumentException("no view with id " + idText[0]);
            if (idRow.length == 2) v = ((ViewGroup) v).getChildAt(Integer.parseInt(idRow[1]));
            if (idText.length == 2) {
                ((TextView) v).setText(idText[1]);
                System.out.println("type " + step);
            } else {
                System.out.println("click " + step + " -> " + v.performClick());
            }
            a = snap(a, new File(dir, "screen-" + n++ + ".png"));
        }
    }

    /** Follows the activities a step started, then shows the one in front and returns it. */
    static Activity snap(Activity a, File out) throws Exception {
        settle();
        Intent next;
        while ((next = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("started " + next);
                continue;
            }
            String facebook = System.getProperty("app.account", "").split(":")[0];
            if (next.getComponent().getClassName().equals("com.facebook.FacebookActivity") && !facebook.isEmpty()) {
                // Facebook's log-in page is not here: its result for this person goes back as it would.
                System.out.println("Facebook log-in of " + facebook + " handed back");
                Shadows.shadowOf(a).receiveResult(next, Activity.RESULT_OK, FacebookLoginResult.loggedIn(next, "facebook-" + facebook, "1"));
                settle();
                continue;
            }
            System.out.println("started " + next.getComponent().getClassName());
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            if (started.isFinishing() && Shadows.shadowOf(started).getResultIntent() != null) {
                // It answered at once (the Spotify sign-in): the answer goes back to the screen that asked.
                System.out.println("result of " + next.getComponent().getClassName() + " handed back");
                Shadows.shadowOf(a).receiveResult(next, Shadows.shadowOf(started).getResultCode(), Shadows.shadowOf(started).getResultIntent());
                settle();
                continue;
            }
            a = started;
        }
        View decor = a.getWindow().getDecorView();
        dump(decor, "");
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        return a;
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
