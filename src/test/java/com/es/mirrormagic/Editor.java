/*
 * Shared Robolectric helpers. open prepares what the editor expects on start, the cut-out file and
 * a cleared static current view, then launches through the package's launch intent and drains the
 * requests the editor fires as it opens. The other helpers find canvas children and buttons by
 * position, send taps as dispatched MotionEvents and render views to bitmaps. Each action idles
 * the main looper so posted work has run before assertions.
 */
package com.es.mirrormagic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the app's start as a launcher does it, and taps, buttons and pixels of the editor. */
final class Editor {

    /**
     * Appended as a string to the external storage root, which is why it starts with a slash.
     */
    static final String CUTOUT = "/temporary_new_cut_out_tai.png";

    private Editor() {
    }

    /** Leaves a cut-out picture where the earlier step of the app leaves it. */
    static void writeCutout(Bitmap cutout) throws IOException {
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + CUTOUT)) {
            cutout.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the manifest's MAIN/LAUNCHER activity through the launch intent, as a phone's launcher does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is looked up by the name in the launch intent, so tests follow
        // whatever the manifest declares. The unchecked cast is to the caller's T.
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    /** Writes a 400x600 cut-out and opens the editor. */
    static ActivityController<InsertBackgroundActivity> open() throws Exception {
        Bitmap cutout = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        cutout.eraseColor(0xFF336699);
        writeCutout(cutout);
        // The field is static and survives between tests in the same process, so it is cleared
        // before each launch. Otherwise a sticker from an earlier test would still count as
        // current.
        InsertBackgroundActivity.mCurrentView = null;
        ActivityController<InsertBackgroundActivity> controller = launch();
        // Takes out the storage permission request that the editor starts as it opens.
        shadowOf(controller.get()).getNextStartedActivityForResult();
        // Also drains any plain started activity, so a test's first getNextStartedActivity sees
        // only what the test itself triggers.
        shadowOf(controller.get()).getNextStartedActivity();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The square canvas that holds the background, the echo copies and the stickers. */
    static FrameLayout canvas(InsertBackgroundActivity activity) {
        // The canvas is found as the background view's parent, not by id.
        return (FrameLayout) activity.imageViewBackground.getParent();
    }

    /** The canvas's children of a type, bottom to top. */
    static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                found.add(type.cast(group.getChildAt(i)));
            }
        }
        return found;
    }

    /** The button in the top or bottom row at column 0..3. */
    static Button button(InsertBackgroundActivity activity, boolean top, int column) {
        for (Button button : children(activity.layoutMain, Button.class)) {
            // Buttons sit in four equal columns by absolute x, with column c at width*c/4 and the
            // top row at y 0. With integer division, a width of 720 gives 0, 180, 360 and 540.
            if (button.getX() == InsertBackgroundActivity.width * column / 4 && (button.getY() == 0) == top) {
                return button;
            }
        }
        throw new AssertionError("no button at column " + column);
    }

    static Button click(InsertBackgroundActivity activity, boolean top, int column) {
        Button button = button(activity, top, column);
        button.performClick();
        idle();
        return button;
    }

    static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are both now; meta state is 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        // dispatchTouchEvent rather than onTouchEvent, so a group routes the event to its children
        // as a real touch would. The return value says whether any view took it.
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        idle();
        return taken;
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The view drawn on its own, with real pixels. */
    static Bitmap render(View view) {
        // The size comes from the laid-out view, so the view must already be measured. A zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
