/*
 * Tests of the editor's layout after launch and of its bottom-row lists. The background and echo
 * lists replace each other, tapped items change the background or the number and placement of echo
 * copies, and the top-left button finishes. The static helpers here are reused by the other test
 * classes to read the background bitmap, load bundled assets and list the copies.
 */
package com.es.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InsertBackgroundActivityTest {

    static Bitmap background(InsertBackgroundActivity activity) {
        // The background is read back as the BitmapDrawable's bitmap, so sameAs comparisons are
        // pixel-exact.
        return ((BitmapDrawable) activity.imageViewBackground.getDrawable()).getBitmap();
    }

    static Bitmap asset(String name) {
        // Loads through the editor's own asset loader, so expected and shown bitmaps are decoded
        // the same way.
        return InsertBackgroundActivity.getBitmapFromAsset(RuntimeEnvironment.getApplication(), name);
    }

    /** The echo copies on the canvas: its image views other than the background. */
    static List<ImageView> copies(InsertBackgroundActivity activity) {
        List<ImageView> copies = Editor.children(Editor.canvas(activity), ImageView.class);
        // View does not override equals, so remove(Object) drops exactly the background view and
        // leaves the copies.
        copies.remove(activity.imageViewBackground);
        return copies;
    }

    @Test
    public void opensAsLaunchedWithBackground15FiveCopiesButtonsAndLists() throws Exception {
        InsertBackgroundActivity activity = Editor.open().get();

        FrameLayout canvas = Editor.canvas(activity);
        // 720 px is the 360 dp width at xhdpi, so the canvas is square at the screen's full width.
        assertEquals(720, canvas.getWidth());
        assertEquals(720, canvas.getHeight());
        assertTrue(background(activity).sameAs(asset("Background/b15.jpg")));
        assertEquals(5, copies(activity).size());
        // Four columns in each of the two rows.
        assertEquals(8, Editor.children(activity.layoutMain, Button.class).size());
        for (View list : Arrays.asList(activity.listBackground, activity.listSticker, activity.listEcho)) {
            // All three lists sit at 80% of the screen height, truncated to an int.
            assertEquals((int) (InsertBackgroundActivity.height * 0.8), list.getY(), 0);
        }
        // Editor.open has already drained the started permission request, but the shadow still
        // records the permissions asked for.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void tappingBackgroundThumbnailPutsThatBackgroundOnCanvas() throws Exception {
        InsertBackgroundActivity activity = Editor.open().get();
        Editor.click(activity, false, 0);
        assertEquals(View.VISIBLE, activity.listBackground.getVisibility());
        assertEquals(View.GONE, activity.listEcho.getVisibility());

        // The centred thumbnail: a tap on another one also scrolls it to the centre, an animation
        // that never ends while the test holds the clock.
        HorizontalListView list = activity.listBackground;
        int n = list.getSelectedItemPosition();
        View thumbnail = list.getSelectedView();
        Editor.tap(list, thumbnail.getLeft() + thumbnail.getWidth() / 2f, thumbnail.getTop() + thumbnail.getHeight() / 2f);

        // The list position n maps to asset bN.jpg, so the centred thumbnail must put
        // Background/bN.jpg on the canvas.
        assertTrue(background(activity).sameAs(asset("Background/b" + n + ".jpg")));
    }

    @Test
    public void echoLayoutsKeepTheirCopiesAndPlaceThem() throws Exception {
        InsertBackgroundActivity activity = Editor.open().get();
        Editor.click(activity, false, 1);
        assertEquals(View.VISIBLE, activity.listEcho.getVisibility());
        assertEquals(View.GONE, activity.listBackground.getVisibility());

        // Pairs of echo layout position and the copy count it leaves, visited in an order that
        // makes the count both grow and shrink.
        int[][] layoutsAndCopies = {{8, 3}, {19, 2}, {21, 1}, {0, 5}, {13, 3}};
        for (int[] layout : layoutsAndCopies) {
            // Calls the item listener directly with no view, skipping touch handling and
            // scrolling.
            activity.listEcho.performItemClick(null, layout[0], 0);
            assertEquals("layout " + layout[0], layout[1], copies(activity).size());
        }

        // Layout 19: two full-size copies, v2 at the left edge and v1 flush with the right edge.
        activity.listEcho.performItemClick(null, 19, 0);
        // Lets posted placement run before positions are read.
        Editor.idle();
        List<ImageView> copies = copies(activity);
        ImageView v2 = copies.get(0);
        ImageView v1 = copies.get(1);
        assertEquals(0, v2.getX(), 0);
        assertEquals(720 - v1.getWidth(), v1.getX(), 0);
        // At 320 px wide, v1 flush with the right edge has x = 720 - 320 = 400.
        assertEquals(320, v1.getWidth());
        assertEquals(240, v1.getY(), 0);
        assertEquals(1f, v2.getAlpha(), 0);
    }

    @Test
    public void backButtonFinishes() throws Exception {
        InsertBackgroundActivity activity = Editor.open().get();
        // Top row, column 0 is the back button.
        Editor.click(activity, true, 0);
        assertTrue(activity.isFinishing());
    }
}
