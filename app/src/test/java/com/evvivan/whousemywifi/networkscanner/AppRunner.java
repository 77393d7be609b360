/*
 * One JUnit method drives the run through Robolectric's ActivityController, swapping in a new
 * controller whenever the current screen finishes after starting another. A recursive helper then
 * walks the final view tree for its texts. The main looper advances only when the loop idles it,
 * so delayed posts fire inside those slices, up to ten seconds in all.
 */
package com.evvivan.whousemywifi.networkscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does (the manifest's Application, then the launcher activity),
 * lets the main looper's time pass, follows each activity that a finished screen starts, and
 * prints the texts of the screen it ends on and saves a PNG of it. Not part of the test run:
 * mvn -B test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // setup() carries the first activity through create, start, postCreate, resume and
        // visible, as a launch would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("== started " + controller.get().getClass().getSimpleName());
        // The loop runs 100 slices of 100 ms each. Checking after every slice lets a screen that
        // hands over early be followed at that moment.
        for (int ms = 0; ms < 10_000; ms += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Activity current = controller.get();
            // getNextStartedActivity takes the intent off the queue. A start made by an activity
            // that keeps running is therefore dropped, not followed later.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && current.isFinishing()) {
                // The finished activity is driven through pause, stop and destroy, so its
                // lifecycle ends before the next controller takes over.
                controller.pause().stop().destroy();
                // The class comes from the intent's component name. The intent itself is passed
                // on, so the new activity sees its extras.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(cls, next).setup();
                System.out.println("== after " + ms + " ms: " + cls.getSimpleName());
            }
        }
        View root = controller.get().getWindow().getDecorView();
        printTexts(root);
        // The bitmap matches the decor view's laid-out size, and drawing the decor renders
        // everything the window holds. NATIVE graphics mode is what makes that drawing produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + controller.get().getClass().getSimpleName() + ".png");
        // mkdirs creates target/screenshots relative to the working directory. The PNG is named
        // after the final activity and overwritten on each run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(">> screenshot " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree, so hidden
        // texts are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("   text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
