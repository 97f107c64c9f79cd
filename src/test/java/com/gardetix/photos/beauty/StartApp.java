/*
 * Launches the package's launcher activity under Robolectric, prints the resulting view tree
 * through the recursive print method, then reports whether the app's folder exists on external
 * storage.
 */
package com.gardetix.photos.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Starts the app as the launcher does, on a phone with its card mounted, and prints what the home
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Set before the activity is built, so any storage check made during setup sees a mounted
        // card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package declares no launcher activity, launch is null and the test fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so the printed
        // layout is the fully shown screen.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        File folder = new File(Environment.getExternalStorageDirectory(), "Photos Beauty");
        System.out.println("Folder " + folder + (folder.isDirectory() ? " exists" : " is missing"));
    }

    private static void print(View view, String indent) {
        // Containers without an id are not printed; their children keep the parent's indent, so an
        // unnamed FrameLayout adds no nesting level.
        boolean shown = view.getId() != View.NO_ID || !(view instanceof ViewGroup);
        if (shown) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text + hidden);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indent grows by two spaces only below a printed view.
                print(((ViewGroup) view).getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }
}
