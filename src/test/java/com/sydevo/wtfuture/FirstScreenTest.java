/*
 * Boots the app through its manifest with the geocoding and timezone URLs aimed at local stub
 * servers, and checks that a user with no stored answers is sent from MainActivity to
 * PickerInitialActivity. The intent MainActivity recorded is replayed into a real
 * PickerInitialActivity. Its visible text is gathered by a recursive walk of the view tree and
 * printed, and its decor view is drawn into a PNG.
 */
package com.sydevo.wtfuture;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: MyApplication from the manifest, then the launcher activity, with
 * the stand-ins running. Prints what the first screen shows and leaves target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenTest {

    @Test
    public void newUserSeesTheOnboardingFirst() throws Exception {
        // Runs before MainActivity is built, so the stub URLs are already in the default
        // preferences when the activity starts.
        Stubs.pointAppAtStubs(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Pops the first intent MainActivity started, or null if it started none.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PickerInitialActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PickerInitialActivity.class, next).setup().get();

        View root = screen.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectText(root, shown);
        System.out.println("First screen (" + screen.getClass().getSimpleName() + "):\n" + shown);

        // The decor view has a real size only because setup() ran layout; createBitmap rejects a
        // zero width or height, and NATIVE graphics mode is what makes the drawn pixels real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk that returns before recursing, so a hidden view hides its whole subtree.
     * Buttons are TextViews, so their labels are collected too, one per line with a two-space
     * indent.
     */
    private static void collectText(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
