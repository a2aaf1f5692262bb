/*
 * Covers saving and sharing the canvas. The save button runs SaveThread, and the tests wait for
 * its background write and onPostExecute by polling for a started activity: either
 * InsertBackgroundDoneActivity with the file path or a share chooser. A fake media provider
 * records scan requests so a test can see the saved file handed to the media scanner. A file
 * placed where the output folder should be forces the failure path.
 */
package com.es.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveTest {

    private InsertBackgroundActivity activity;
    /**
     * The output folder under the external storage root; saved files are expected directly inside
     * it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Mirror Magic - Echo");

    /** The media provider, which the host lacks: it records the files handed to the media scanner. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The test polls this list while the scan may still be arriving, hence a thread-safe list.
         * Nothing clears it, so checks look for a specific path rather than a count.
         */
        static final List<String> scanned = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the scan method is recorded; every call gets an empty Bundle back.
            if (method.equals("scan_file")) {
                scanned.add(arg);
            }
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations return nothing useful; the tests rely only on call.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void open() throws Exception {
        // Registered under the authority "media" before the editor opens, so scans during the save
        // reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        activity = Editor.open().get();
    }

    /** Waits for SaveThread's write, then returns what its onPostExecute started. */
    private Intent afterSave() throws InterruptedException {
        ShadowActivity editor = shadowOf(activity);
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper each
        // time so onPostExecute can run once the background write ends.
        for (int i = 0; i < 500 && editor.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            Editor.idle();
        }
        return editor.getNextStartedActivity();
    }

    private ImageView doneScreen(Intent intent) {
        return (ImageView) Robolectric.buildActivity(InsertBackgroundDoneActivity.class, intent).setup().get()
                .findViewById(R.id.imageDone);
    }

    @Test
    public void saveWritesCanvasAsDatedJpegAndShowsItOnTheDoneScreen() throws Exception {
        // Read before the save, so the expected prefix is the day the save runs.
        Calendar now = Calendar.getInstance();
        Editor.click(activity, true, 3);
        Intent done = afterSave();

        assertEquals(InsertBackgroundDoneActivity.class.getName(), done.getComponent().getClassName());
        File saved = new File(done.getStringExtra(InsertBackgroundActivity.LINK_PHOTO));
        assertEquals(folder, saved.getParentFile());
        // Month and day padded to two digits, then the full year: month 3 and day 5 give 0305
        // followed by the year.
        String date = String.format("%02d%02d%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.YEAR));
        assertTrue(saved.getName(), saved.getName().startsWith(date) && saved.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes bounds only, reading the type and size without the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // 720x720 is the canvas in px, so the whole canvas is saved at its on-screen size.
        assertEquals(720, options.outWidth);
        assertEquals(720, options.outHeight);

        // The scan is awaited on its own, since it may arrive after the done screen has been
        // started.
        for (int i = 0; i < 500 && !MediaProvider.scanned.contains(saved.getPath()); i++) {
            Thread.sleep(10);
        }
        assertTrue(MediaProvider.scanned.contains(saved.getPath()));

        Bitmap shown = ((BitmapDrawable) doneScreen(done).getDrawable()).getBitmap();
        assertEquals(720, shown.getWidth());
    }

    @Test
    public void shareOpensChooserWithTheSavedFile() throws Exception {
        // Runs SaveThread directly with its share flag set, on a 50x50 bitmap, without going
        // through the save button.
        activity.new SaveThread(Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565), true).execute();
        Intent chooser = afterSave();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File saved = new File(stream.getPath());
        assertEquals(folder, saved.getParentFile());
        // The width shows the file holds this small bitmap, not the canvas.
        assertEquals(50, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void failedSaveOpensDoneScreenWithEmptyPath() throws Exception {
        // A file where the folder should be: nothing can be written into it.
        assertTrue(folder.createNewFile());
        Editor.click(activity, true, 3);
        Intent done = afterSave();

        // A failed save still starts the done screen, with an empty path and therefore no image.
        assertEquals("", done.getStringExtra(InsertBackgroundActivity.LINK_PHOTO));
        assertNull(doneScreen(done).getDrawable());
    }
}
