/*
 * Runs the text round trip. The editor's bottom-row text button starts EditTextActivity, the test
 * types and presses done, then pauses and resumes the editor, which is when the editor looks for
 * the written image. Typed text must become the one selected sticker; empty text must add none.
 */
package com.es.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import com.es.mirrormagic.view.CutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditTextActivityTest {

    /**
     * The path saveText writes, under the external storage root.
     */
    private final File textImage = new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_text_tai.png");
    private ActivityController<InsertBackgroundActivity> editor;

    @Before
    public void open() throws Exception {
        editor = Editor.open();
    }

    /** Taps the text button, types into the started EditTextActivity, presses done and returns to the editor. */
    private void typeAndReturn(String text) {
        // Bottom row, column 3 is the text button.
        Editor.click(editor.get(), false, 3);
        Intent started = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), started.getComponent().getClassName());

        Activity editText = Robolectric.buildActivity(EditTextActivity.class, started).setup().get();
        ((EditText) editText.findViewById(R.id.editText)).setText(text);
        editText.findViewById(R.id.buttonDone).performClick();
        assertTrue(editText.isFinishing());

        // The editor checks isTextOK when it resumes, so a pause and resume brings it back just as
        // returning from the text screen would.
        editor.pause().resume();
        Editor.idle();
    }

    @Test
    public void typedTextComesBackAsStickerInEdit() {
        typeAndReturn("Hello world");

        List<CutView> stickers = Editor.children(Editor.canvas(editor.get()), CutView.class);
        assertEquals(1, stickers.size());
        CutView sticker = stickers.get(0);
        // The new sticker becomes the editor's current view. The flag is cleared once used, so a
        // later resume adds no second sticker.
        assertSame(sticker, InsertBackgroundActivity.mCurrentView);
        assertFalse(InsertBackgroundActivity.isTextOK);

        Bitmap text = BitmapFactory.decodeFile(textImage.getPath());
        // A single line of 96 px text comes out wider than it is tall.
        assertTrue(text.getWidth() > text.getHeight());
        // Out of edit, the sticker shows just the text image, centred.
        Editor.tap(Editor.canvas(editor.get()), 20, 20);
        // 720 is the canvas width in px, and the sticker view spans the canvas. The crop assumes
        // the text image fits inside 720 px, so it is drawn unscaled at the centre offsets.
        Bitmap shown = Bitmap.createBitmap(Editor.render(sticker), (720 - text.getWidth()) / 2,
                (720 - text.getHeight()) / 2, text.getWidth(), text.getHeight());
        assertTrue(shown.sameAs(text));
        // Rules out a blank image, which would also match a blank render.
        assertTrue(hasOpaquePixel(text));
    }

    private static boolean hasOpaquePixel(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The unsigned shift isolates the alpha byte of the ARGB int, so a fully opaque
                // pixel compares equal to 0xFF.
                if (bitmap.getPixel(x, y) >>> 24 == 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void doneOnEmptyFieldAddsNothing() {
        typeAndReturn("");

        // No file and no sticker means saveText never ran.
        assertFalse(textImage.exists());
        assertTrue(Editor.children(Editor.canvas(editor.get()), CutView.class).isEmpty());
    }
}
