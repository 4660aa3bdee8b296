/*
 * Walks the app under Robolectric as a screen tour. The app is launched from its launcher intent,
 * and each activity it starts afterwards is built in turn. Each screen is laid out at 720×1280,
 * its visible texts are printed, and it is drawn into a PNG. The loop keeps polling for newly
 * started activities and stops once 8 s pass after the last screen without another one.
 */
package cn.bridevex.midou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), not part of the test run: the replacement server, then the app from its
 * launcher activity under the host. Each screen that comes to the front is printed with its
 * visible texts and saved as target/screens/N-Name.png; it ends when no new screen comes for a while.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestCase {

    /**
     * Robolectric's native graphics mode, set on the class, lets root.draw put real pixels into
     * the bitmap.
     */
    @Test
    public void start() throws Exception {
        System.out.println("server: " + url("/rest/"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Zero makes the quiet window already over, so if there is no launch intent the loop never
        // runs.
        long quietUntil = 0;
        // The loop runs while an activity is waiting to be shown, or while the 8 s window after
        // the last screen is still open.
        for (int n = 1; intent != null || System.currentTimeMillis() < quietUntil; n++) {
            if (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Two waits with an always-true condition bracket a fixed 1.5 s sleep, so each
                // screen gets at least that long before it is drawn.
                waitFor("the screen to settle", () -> true);
                Thread.sleep(1500);
                waitFor("the screen to settle", () -> true);
                show(n, activity);
                // Every new screen restarts the 8 s quiet window.
                quietUntil = System.currentTimeMillis() + 8000;
            } else {
                // Undoes the loop's n++ on idle passes, so saved screens are numbered 1, 2, 3…
                // with no gaps.
                n--;
                waitFor("a moment", () -> true);
                Thread.sleep(50);
            }
            // Takes the next intent the app has started, or null if there is none, which leads to
            // an idle pass.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact 720×1280 measure and layout gives the decor view a fixed size, so the size of
        // every PNG is the same.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " " + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens if it is missing; an older file for the same number and name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Texts are gathered depth-first in child order; empty texts are left out, and EditText
        // content counts because EditText is a TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
