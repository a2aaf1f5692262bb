/*
 * Robolectric tests of the editor's background: the colour dialog behind the top row's second
 * button, and the gallery button's pick-then-crop chain that ends in a 600x600 background. Each
 * test opens a fresh editor through Editor.open, presses buttons by their position and feeds
 * activity results by hand. pick answers the chooser, and crop runs CropImageActivity to
 * completion and passes its result back. Pixels are read from real renders because the tests use
 * native graphics.
 */
package com.es.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A 360x640 dp screen at xhdpi is 720x1280 px, which makes the canvas 720 px square; the pixel
 * coordinates in these tests assume that size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundTest {

    private InsertBackgroundActivity activity;

    @Before
    public void open() throws Exception {
        activity = Editor.open().get();
    }

    /** A pixel of the canvas above the echo copies, where only the background shows. */
    private int backgroundPixel() {
        return Editor.render(Editor.canvas(activity)).getPixel(20, 20);
    }

    private void colourDialog(int button) {
        Editor.click(activity, true, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the main looper so the dialog button's handler has updated the canvas before any
        // pixel is read.
        Editor.idle();
    }

    @Test
    public void colourOkShowsTheColourAndCancelChangesNothing() {
        int before = backgroundPixel();
        colourDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, backgroundPixel());

        colourDialog(DialogInterface.BUTTON_POSITIVE);
        // Rules out a chosen colour equal to the old background, which would let the pixel check
        // pass with no change.
        assertTrue(before != activity.color);
        assertEquals(activity.color, backgroundPixel());
    }

    /** Taps the gallery button and answers the picker; returns the editor's next request. */
    private Intent pick(int resultCode, Intent data) {
        Editor.click(activity, true, 2);
        ShadowActivity editor = shadowOf(activity);
        // The editor wraps its ACTION_PICK in a chooser. The result is delivered against the
        // chooser intent because that is the request the activity started.
        Intent chooser = editor.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        editor.receiveResult(chooser, resultCode, data);
        ShadowActivity.IntentForResult next = editor.getNextStartedActivityForResult();
        // Null when the editor starts nothing after the result, as after a cancelled pick.
        return next == null ? null : next.intent;
    }

    /** Runs the crop step and hands its result back to the editor. */
    private Activity crop(Intent request) {
        // setup runs the crop activity's lifecycle. The activity finishes by itself, leaving a
        // result code and intent for the editor.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        assertTrue(crop.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return crop;
    }

    private static Uri write(Bitmap picture, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPhotoIsCroppedToItsCentreSquareAndBecomesThe600Background() throws Exception {
        // An 800x400 photo, red on the left half and blue on the right. Its centre 400x400 square
        // covers x 200..599, so the crop is red up to its column 200 and blue from there on.
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 400; x < 800; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        Intent request = pick(Activity.RESULT_OK, new Intent().setData(write(photo, "photo.png")));
        assertEquals(CropImageActivity.class.getName(), request.getComponent().getClassName());

        Activity crop = crop(request);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getData().getPath());
        assertEquals(400, cropped.getWidth());
        assertEquals(400, cropped.getHeight());

        Bitmap background = InsertBackgroundActivityTest.background(activity);
        assertEquals(600, background.getWidth());
        assertEquals(600, background.getHeight());
        // Scaling 400 to 600 by 1.5 moves the colour split to column 300, so column 290 is red and
        // 310 is blue. The red and blue corners show the square spans exactly the photo's centre,
        // with no border.
        assertEquals(Color.RED, background.getPixel(290, 300));
        assertEquals(Color.BLUE, background.getPixel(310, 300));
        assertEquals(Color.RED, background.getPixel(0, 0));
        assertEquals(Color.BLUE, background.getPixel(599, 599));
    }

    @Test
    public void cancelledPickOrUnreadablePictureChangesNothing() throws Exception {
        // b15 is the background the editor opens with; it is kept to compare against after each
        // failed attempt.
        Bitmap b15 = InsertBackgroundActivityTest.asset("Background/b15.jpg");
        // A cancelled pick starts no crop step.
        assertNull(pick(Activity.RESULT_CANCELED, null));
        assertTrue(InsertBackgroundActivityTest.background(activity).sameAs(b15));

        // A text file passed as the picture: the crop step reports its error code and the editor
        // keeps b15.
        File text = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        Activity crop = crop(pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text))));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        assertTrue(InsertBackgroundActivityTest.background(activity).sameAs(b15));
    }
}
