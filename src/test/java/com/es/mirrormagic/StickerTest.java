/*
 * Checks how stickers behave on the editor canvas. Each test starts from an opened editor with
 * sticker 7 already added, drives taps and drags through Editor's helpers, then inspects the
 * CutView children and InsertBackgroundActivity.mCurrentView. Whether a sticker is in edit is read
 * from its rendered pixels, by looking for the delete control beside its corner. All positions are
 * canvas pixels, taken from the start position in the constants below.
 */
package com.es.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.es.mirrormagic.view.CutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {

    // A 200x200 sticker starts centred on the 720x720 canvas: 260..460 on both axes, its delete
    // control centred on the corner (260, 260) and its top control on (460, 260).
    private static final int LEFT = 260;
    /**
     * This is LEFT + 100, the sticker's middle, so touches here land on the picture itself and not
     * on the controls at its corners.
     */
    private static final int CENTRE = 360;

    private InsertBackgroundActivity activity;
    private FrameLayout canvas;

    @Before
    public void openAndAddSticker7() throws Exception {
        activity = Editor.open().get();
        canvas = Editor.canvas(activity);
        Editor.click(activity, false, 2);
        assertEquals(View.VISIBLE, activity.listSticker.getVisibility());
        activity.listSticker.performItemClick(null, 7, 0);
        Editor.idle();
    }

    private List<CutView> stickers() {
        return Editor.children(canvas, CutView.class);
    }

    /** In edit, the delete control shows left of the sticker's top left corner, where nothing else is drawn. */
    private boolean inEdit(CutView sticker, int left, int top) {
        Bitmap delete = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cut_delete);
        // The control is centred on the corner, so the point 20 px left of the corner is the point
        // 20 px left of the drawable's centre. For the corner (260, 260), view pixel (240, 260)
        // must match the drawable at (w/2 - 20, h/2).
        return Editor.render(sticker).getPixel(left - 20, top) == delete.getPixel(delete.getWidth() / 2 - 20, delete.getHeight() / 2);
    }

    @Test
    public void stickerThumbnailAddsThatStickerInEdit() {
        List<CutView> stickers = stickers();
        assertEquals(1, stickers.size());
        CutView sticker = stickers.get(0);
        assertSame(sticker, InsertBackgroundActivity.mCurrentView);
        assertTrue(inEdit(sticker, LEFT, LEFT));

        Bitmap expected = InsertBackgroundActivityTest.asset("Sticker/sticker_7.png");
        assertEquals(200, expected.getWidth());
        // Only the inner 120x120 square, 40 px in from each edge, is compared, which keeps the
        // controls centred on the corners out of the sample.
        Bitmap shown = Bitmap.createBitmap(Editor.render(sticker), LEFT + 40, LEFT + 40, 120, 120);
        assertTrue(shown.sameAs(Bitmap.createBitmap(expected, 40, 40, 120, 120)));
    }

    @Test
    public void deleteControlRemovesSticker() {
        // The point (240, 240) lies outside the sticker but inside the delete control centred on
        // (260, 260).
        Editor.tap(canvas, LEFT - 20, LEFT - 20);
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void topControlAddsSelectedCopyAndTappingTheOtherSelectsIt() {
        CutView original = stickers().get(0);
        // The point (480, 240) hits the top control centred on (460, 260). The copy appears at the
        // same place, second in child order, and takes over edit.
        Editor.tap(canvas, LEFT + 200 + 20, LEFT - 20);

        List<CutView> stickers = stickers();
        assertEquals(2, stickers.size());
        CutView copy = stickers.get(1);
        assertSame(copy, InsertBackgroundActivity.mCurrentView);
        assertTrue(inEdit(copy, LEFT, LEFT));
        assertFalse(inEdit(original, LEFT, LEFT));

        // Drag the copy away, then tap the original where it still lies alone.
        Editor.touch(canvas, MotionEvent.ACTION_DOWN, CENTRE, CENTRE);
        Editor.touch(canvas, MotionEvent.ACTION_MOVE, CENTRE + 200, CENTRE);
        Editor.touch(canvas, MotionEvent.ACTION_UP, CENTRE + 200, CENTRE);
        // After the drag the copy spans 460..660, so (310, 360) falls only on the original.
        Editor.tap(canvas, CENTRE - 50, CENTRE);
        assertSame(original, InsertBackgroundActivity.mCurrentView);
        assertTrue(inEdit(original, LEFT, LEFT));
        assertFalse(inEdit(copy, LEFT + 200, LEFT));
    }

    @Test
    public void draggingMovesSticker() {
        CutView sticker = stickers().get(0);
        Editor.touch(canvas, MotionEvent.ACTION_DOWN, CENTRE, CENTRE);
        Editor.touch(canvas, MotionEvent.ACTION_MOVE, CENTRE + 100, CENTRE + 50);
        Editor.touch(canvas, MotionEvent.ACTION_MOVE, CENTRE + 150, CENTRE + 100);
        Editor.touch(canvas, MotionEvent.ACTION_UP, CENTRE + 150, CENTRE + 100);

        Bitmap shown = Editor.render(sticker);
        // The top byte of a pixel is its alpha. The old middle is now bare, while the middle moved
        // by the total of 150 and 100 is opaque.
        assertEquals(0, shown.getPixel(CENTRE, CENTRE) >>> 24);
        assertEquals(0xFF, shown.getPixel(CENTRE + 150, CENTRE + 100) >>> 24);
        assertTrue(inEdit(sticker, LEFT + 150, LEFT + 100));
    }

    @Test
    public void tapOnBareBackgroundPassesThroughAndEndsEdit() {
        CutView sticker = stickers().get(0);
        // The sticker does not consume a down event outside its bounds, so the tap can reach what
        // lies beneath it.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0)));
        Editor.tap(canvas, 20, 20);
        assertFalse(inEdit(sticker, LEFT, LEFT));
        assertEquals(1, stickers().size());
    }
}
