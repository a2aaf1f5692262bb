/*
 * Builds a square picture editor: a background image fills a width-by-width frame, the cut-out
 * picture read from a temporary file appears as up to five overlapping copies whose size, offset
 * and transparency come from the chosen echo preset, and stickers or text images can be placed on
 * top. onCreate lays out eight buttons in two rows of four, the frame and three horizontal lists;
 * list clicks swap the background asset, add a sticker or rebuild the copies, while the gallery
 * and color buttons replace the background through the picker-then-crop result path or a color
 * dialog. Text arrives in onResume as an image file plus the static isTextOK flag. Saving renders
 * the frame to a bitmap, writes a JPEG on a background task and then opens the done screen with
 * the saved path.
 */
package com.es.mirrormagic;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.es.mirrormagic.view.BubbleTextView;
import com.es.mirrormagic.view.CutView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Keeps its editor state in instance fields because the button handlers, the three list click
 * handlers, the activity result callbacks and the save task all change the same frame and copy
 * views; the static fields instead outlive one instance and can be read or set from other classes.
 */
public class InsertBackgroundActivity extends Activity {

    /**
     * Intent extra key under which the saved file path is passed to InsertBackgroundDoneActivity;
     * the value is an empty string when the save failed.
     */
    public static final String LINK_PHOTO = "link_photo_es";
    /**
     * Static so other screens can see the text view being edited; setCurrentEdit and the sticker
     * listeners take it out of edit state whenever a sticker is selected.
     */
    public static BubbleTextView mCurrentEditTextView;
    /**
     * The sticker currently in edit state; replaced by setCurrentEdit and the sticker listeners,
     * and taken out of edit state by the save button and by taps on the background.
     */
    public static CutView mCurrentView;
    /**
     * A true value means a text image is waiting on disk; onResume adds it as a sticker once and
     * then resets the flag.
     */
    public static boolean isTextOK = false;
    /**
     * Request code passed with the gallery chooser and checked in onActivityResult to start
     * cropping.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Request code for the storage permission prompt; permission answers arrive through a separate
     * callback, not onActivityResult, so sharing the value 1 with SELECT_PICTURE does not mix the
     * two.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, although verifyStoragePermissions decides
     * whether to ask by checking only the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Display size in pixels, captured at the start of onCreate; every button, the frame, the
     * lists and all echo positions are computed from these two values, so they must be set before
     * any layout code below runs.
     */
    static int width = 0;
    static int height = 0;
    /**
     * Held in a field because the scanner callbacks run after scanPhoto returns and need the
     * connection to start the scan and then disconnect.
     */
    MediaScannerConnection msConn;
    public HorizontalListView listEcho, listSticker;
    public HorizontalListView listBackground;
    /**
     * Fills the whole square frame beneath the copies and stickers; the background list, the
     * gallery crop and the color dialog all replace what it shows.
     */
    public ImageView imageViewBackground;
    FrameLayout layoutMain;
    /**
     * Square container, width by width, that is both the editing surface and exactly what gets
     * saved; as a FrameLayout it draws its children in order, later ones on top.
     */
    private FrameLayout frameLayoutSticker;
    private boolean isBackground = true;
    private Button buttonSticker, buttonBackground, buttonText, buttonGallery, buttonSave, buttonColor, buttonBackEditor, buttonEcho;
    private String selectedImagePath;
    /**
     * The cut-out picture; its width-to-height ratio sets the width of every echo copy in every
     * preset.
     */
    private Bitmap mainImage;
    /**
     * Path of the last saved JPEG, or empty when the save failed; written by the background task
     * and read in its onPostExecute.
     */
    private String linkSave = "";
    /**
     * The five copies of mainImage used by the echo presets; v1 is added last in every preset, so
     * it is drawn above the other copies.
     */
    private ImageView v1, v2, v3, v4, v5;
    /**
     * Created and shown by each SaveThread constructor and dismissed in that task's onPostExecute.
     */
    ProgressDialog savingProcessing;
    /**
     * Stickers added to the frame through addStickerView; a sticker's delete action removes it
     * from this list and from the frame together.
     */
    private ArrayList<View> mViews;

    /**
     * Renders a view into a new bitmap of the view's current size, so it only works after layout;
     * a zero width or height makes Bitmap.createBitmap throw. RGB_565 has no alpha channel, so the
     * result is fully opaque. Saving passes the square frame, so on a 1080-wide screen the output
     * is 1080 by 1080.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Draws the view and all its children in child order, so the saved image shows the same
        // stacking as the screen.
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs a few statements
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display size is read before any view is built because every size and position in
        // this method is derived from it.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        setContentView(R.layout.activity_insert_background);

        // The prompt is asynchronous: onCreate carries on at once, so the temporary file read
        // later in this method is opened whether or not the user has answered yet.
        verifyStoragePermissions(this);

        layoutMain = findViewById(R.id.ln1);

        // Buttons are width/4 wide and three quarters of that tall, placed in two rows of four by
        // absolute X and Y. For a 1080 by 1920 screen each is 270 by 202 (270*3 = 810, then /4 =
        // 202 in integer division), the top row sits at Y 0, the bottom row at 1920 - 202 = 1718,
        // and the columns start at X 0, 270, 540 and 810. This one takes the third column of the
        // bottom row.
        buttonSticker = new Button(this);
        buttonSticker.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonSticker.setBackgroundResource(R.drawable.button_sticker_insert);
        buttonSticker.setX(width / 2);
        buttonSticker.setY(height - (width / 4 * 3 / 4));
        // Each of the three list buttons shows its own list and hides the other two, because all
        // three lists sit at the same position, 80 percent down the screen.
        buttonSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBackground.setVisibility(View.GONE);
                listEcho.setVisibility(View.GONE);
                listSticker.setVisibility(View.VISIBLE);
            }
        });

        // First column of the bottom row; shows the background list.
        buttonBackground = new Button(this);
        buttonBackground.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonBackground.setBackgroundResource(R.drawable.button_bg_insert);
        buttonBackground.setX(0);
        buttonBackground.setY(height - (width / 4 * 3 / 4));
        buttonBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBackground.setVisibility(View.VISIBLE);
                listEcho.setVisibility(View.GONE);
                listSticker.setVisibility(View.GONE);
            }
        });

        // Opens EditTextActivity. onResume adds the resulting text image when isTextOK is set.
        buttonText = new Button(this);
        buttonText.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonText.setBackgroundResource(R.drawable.button_text_insert);
        // An X of width*3/4 puts this button in the fourth column of the bottom row.
        buttonText.setX(width * 3 / 4);
        buttonText.setY(height - (width / 4 * 3 / 4));
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsertBackgroundActivity.this, EditTextActivity.class);
                startActivity(intent);
            }
        });

        // Third column of the top row; opens the gallery picker, whose result comes back through
        // onActivityResult.
        buttonGallery = new Button(this);
        buttonGallery.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonGallery.setBackgroundResource(R.drawable.button_gallery_insert);
        buttonGallery.setX(width / 2);
        buttonGallery.setY(0);
        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });

        // Fourth column of the top row.
        buttonSave = new Button(this);
        buttonSave.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonSave.setBackgroundResource(R.drawable.button_save_insert);
        buttonSave.setX(width * 3 / 4);
        buttonSave.setY(0);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected sticker leaves edit state first so the capture below is taken with
                // no sticker in edit mode.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                // The frame is captured here on the main thread and only the file writing runs in
                // the task; share is false, so onPostExecute opens the done screen rather than a
                // share chooser.
                new SaveThread(getBitmapFromView(frameLayoutSticker), false).execute();
            }
        });

        // Second column of the top row; the color dialog is opened with transparency selection
        // enabled.
        buttonColor = new Button(this);
        buttonColor.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonColor.setBackgroundResource(R.drawable.button_color_insert);
        buttonColor.setX(width * 1 / 4);
        buttonColor.setY(0);
        buttonColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(true);
            }
        });

        // First column of the top row; finishes this activity.
        buttonBackEditor = new Button(this);
        buttonBackEditor.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonBackEditor.setBackgroundResource(R.drawable.button_eraser_insert);
        buttonBackEditor.setX(0);
        buttonBackEditor.setY(0);
        buttonBackEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Second column of the bottom row; shows the echo preset list.
        buttonEcho = new Button(this);
        buttonEcho.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonEcho.setBackgroundResource(R.drawable.btn_mirror);
        buttonEcho.setX(width * 1 / 4);
        buttonEcho.setY(height - (width / 4 * 3 / 4));
        buttonEcho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBackground.setVisibility(View.GONE);
                listEcho.setVisibility(View.VISIBLE);
                listSticker.setVisibility(View.GONE);
            }
        });

        mViews = new ArrayList<>();

        // The frame is width by width and pushed down by a tenth of the screen height, for example
        // to Y 192 on a 1920-pixel-tall screen.
        frameLayoutSticker = new FrameLayout(this);
        frameLayoutSticker.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // Dark gray shows wherever the background image does not cover the frame, and
        // getBitmapFromView draws it into the saved image as well.
        frameLayoutSticker.setBackgroundColor(Color.DKGRAY);
        frameLayoutSticker.setY(height / 10);

        // layoutMain is a FrameLayout, so the frame, added after all eight buttons, is drawn above
        // them wherever they overlap.
        layoutMain.addView(buttonSticker);
        layoutMain.addView(buttonBackground);
        layoutMain.addView(buttonText);
        layoutMain.addView(buttonGallery);
        layoutMain.addView(buttonSave);
        layoutMain.addView(buttonEcho);
        layoutMain.addView(buttonBackEditor);
        layoutMain.addView(buttonColor);

        layoutMain.addView(frameLayoutSticker);

        imageViewBackground = new ImageView(this);
        // The default background is asset b15; if that asset cannot be opened getBitmapFromAsset
        // returns null and the view shows no image.
        imageViewBackground.setImageBitmap(getBitmapFromAsset(this, "Background/b15.jpg"));
        imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // Tapping the background takes the selected sticker out of edit state, so a tap outside
        // every sticker deselects it.
        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
            }
        });
        // Added first, so the background is the bottom child and every copy and sticker added
        // later is drawn over it.
        frameLayoutSticker.addView(imageViewBackground);

        // The cut-out picture is read from a fixed file in external storage that must already
        // exist; every echo size and position below divides by its height, so the rest of onCreate
        // depends on this decode returning a bitmap.
        mainImage = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_tai.png");

        v1 = new ImageView(this);
        // Default echo layout, identical to preset 0. Each copy's width is width*2/3 scaled by the
        // picture's aspect ratio in left-to-right integer math. For a 1080-wide screen and a 500
        // by 1000 picture: height 720, width 720*500/1000 = 360, Y 1080 - 720 = 360 so the bottom
        // meets the frame's bottom, and X (1080 - 360)/2 = 360 so the copy is centered.
        v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
        v1.setImageBitmap(mainImage);
        v1.setY((width - width * 2 / 3));
        v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

        // The side copies shift by a multiple of half the free width. With the same numbers the
        // free width is 720: v2 sits at X 0.3*720/2 = 108, is 0.9 as tall (648) at Y 396 and
        // slightly transparent; v4 mirrors it at X 612; v3 at -144 and v5 at 864 are 0.8 as tall
        // (576) at Y 432, fainter, and partly outside the frame.
        v2 = new ImageView(this);
        v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
        v2.setImageBitmap(mainImage);
        v2.setY((int) ((width - width * 2 / 3) * (1.1)));
        v2.setX((int) (0.3 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
        v2.setAlpha((float) 0.9);

        v3 = new ImageView(this);
        v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
        v3.setImageBitmap(mainImage);
        v3.setY((int) ((width - width * 2 / 3) * (1.2)));
        v3.setX((int) (-0.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
        v3.setAlpha((float) 0.8);

        v4 = new ImageView(this);
        v4.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
        v4.setImageBitmap(mainImage);
        v4.setY((int) ((width - width * 2 / 3) * (1.1)));
        v4.setX((int) (1.7 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
        v4.setAlpha((float) 0.9);

        v5 = new ImageView(this);
        v5.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
        v5.setImageBitmap(mainImage);
        v5.setY((int) ((width - width * 2 / 3) * (1.2)));
        v5.setX((int) (2.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
        v5.setAlpha((float) 0.8);


        // Added outermost first so that v1, added last, is drawn on top and the fainter copies
        // stay behind it.
        frameLayoutSticker.addView(v5);
        frameLayoutSticker.addView(v4);
        frameLayoutSticker.addView(v3);
        frameLayoutSticker.addView(v2);
        frameLayoutSticker.addView(v1);

        listBackground = findViewById(R.id.listview);
        listBackground.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is the asset number. The thumbnails and full images share the
                // index b0 to b96, set by mAdapterBackground's count.
                imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/b" + position + ".jpg"));
            }
        });

        // Each thumbnail position is also used as the full-size asset number in the click handler
        // above.
        listBackground.setAdapter(mAdapterBackground);
        listBackground.setBackgroundColor(Color.parseColor("#e9e9e9"));
        // The background list starts visible; the echo list configured below is also made visible
        // at this same Y, while the sticker list starts hidden.
        listBackground.setY((int) (height * 0.8));
        listBackground.setVisibility(View.VISIBLE);

        listSticker = findViewById(R.id.listSticker);
        listSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap adds a new sticker from the full-size asset with the tapped index, the
                // same index the sticker adapter uses for the thumbnail; positions run 0 to 31.
                addStickerView(getBitmapFromAsset(InsertBackgroundActivity.this, "Sticker/sticker_" + position + ".png"));
            }
        });

        listSticker.setAdapter(mAdapterSticker);
        listSticker.setBackgroundColor(Color.parseColor("#e9e9e9"));
        listSticker.setY((int) (height * 0.8));
        listSticker.setVisibility(View.GONE);

        listEcho = findViewById(R.id.listEcho);
        // Each position from 0 to 21 rebuilds the copies as one preset. Every branch first removes
        // all five copies, because addView throws when a view already has a parent, and removing a
        // copy that the previous preset left detached does nothing. Re-adding places the copies at
        // the end of the child list, so after a preset change they are drawn above stickers added
        // earlier. Positions outside 0 to 21 change nothing.
        listEcho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Preset 0 restores the layout onCreate builds: five copies at two-thirds size,
                // the center one bottom-aligned and the side ones starting lower, shorter and
                // fainter.
                if (position == 0) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY((width - width * 2 / 3));
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) ((width - width * 2 / 3) * (1.1)));
                    v2.setX((int) (0.3 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) ((width - width * 2 / 3) * (1.2)));
                    v3.setX((int) (-0.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    v4.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) ((width - width * 2 / 3) * (1.1)));
                    v4.setX((int) (1.7 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.9);

                    v5.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) ((width - width * 2 / 3) * (1.2)));
                    v5.setX((int) (2.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 1) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    // Preset 1 sizes v1 at 0.7 of the frame and sets out a diagonal of shrinking
                    // copies. With width 1080 and a 500 by 1000 picture, each copy is
                    // (int)(1080*0.7*0.5) = 378 wide and the free width is 702: v1 is 756 tall at
                    // X -210 and Y 324, then v2 680 tall at X 70, Y 372; v3 604 at X 351, Y 421;
                    // v4 529 at X 631, Y 469; v5 453 at X 912, Y 518.
                    v1.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (1 * width * 0.7)));
                    v1.setImageBitmap(mainImage);
                    v1.setY((int) (1.0 * (width - width * 0.7)));
                    v1.setX((int) (-0.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.9 * width * 0.7)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.15 * (width - width * 0.7)));
                    v2.setX((int) (0.2 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.95);

                    v3.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.8 * width * 0.7)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.3 * (width - width * 0.7)));
                    v3.setX((int) (1.0 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    v4.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (width * 0.7 * 0.7)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.45 * (width - width * 0.7)));
                    v4.setX((int) (1.8 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.85);

                    v5.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.6 * width * 0.7)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.6 * (width - width * 0.7)));
                    v5.setX((int) (2.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 2) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    // Preset 2 mirrors preset 1: the same heights and Y values, with v1 at the
                    // right (X 912 in that example) and v5 at the left (X -210).
                    v1.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (1 * width * 0.7)));
                    v1.setImageBitmap(mainImage);
                    v1.setY((int) (1.0 * (width - width * 0.7)));
                    v1.setX((int) (2.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.9 * width * 0.7)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.15 * (width - width * 0.7)));
                    v2.setX((int) (1.8 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.95);

                    v3.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.8 * width * 0.7)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.3 * (width - width * 0.7)));
                    v3.setX((int) (1.0 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    v4.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (width * 0.7 * 0.7)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.45 * (width - width * 0.7)));
                    v4.setX((int) (0.2 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.85);

                    v5.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.6 * width * 0.7)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.6 * (width - width * 0.7)));
                    v5.setX((int) (-0.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 3) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    // Preset 3 keeps preset 1's sizes and X values but gives every copy the same Y
                    // multiplier of 1.0, so all tops line up at 324 in the example and the shorter
                    // copies end higher.
                    v1.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (1 * width * 0.7)));
                    v1.setImageBitmap(mainImage);
                    v1.setY((int) (1.0 * (width - width * 0.7)));
                    v1.setX((int) (-0.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.9 * width * 0.7)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.0 * (width - width * 0.7)));
                    v2.setX((int) (0.2 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.95);

                    v3.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.8 * width * 0.7)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.0 * (width - width * 0.7)));
                    v3.setX((int) (1.0 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    v4.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (width * 0.7 * 0.7)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.0 * (width - width * 0.7)));
                    v4.setX((int) (1.8 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.85);

                    v5.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.6 * width * 0.7)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.0 * (width - width * 0.7)));
                    v5.setX((int) (2.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 4) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    // Preset 4 is preset 3 mirrored left to right, with v1 at the right edge and
                    // v5 at the left.
                    v1.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (1 * width * 0.7)));
                    v1.setImageBitmap(mainImage);
                    v1.setY((int) (1.0 * (width - width * 0.7)));
                    v1.setX((int) (2.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.9 * width * 0.7)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.0 * (width - width * 0.7)));
                    v2.setX((int) (1.8 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.95);

                    v3.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.8 * width * 0.7)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.0 * (width - width * 0.7)));
                    v3.setX((int) (1.0 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    v4.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (width * 0.7 * 0.7)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.0 * (width - width * 0.7)));
                    v4.setX((int) (0.2 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.85);

                    v5.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.6 * width * 0.7)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.0 * (width - width * 0.7)));
                    v5.setX((int) (-0.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 5) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    // Preset 5 keeps preset 0's sizes and X values but gives every copy Y 360 in
                    // the example, so the tops line up with v1's.
                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.0 * (width - width * 2 / 3)));
                    v2.setX((int) (0.3 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.0 * (width - width * 2 / 3)));
                    v3.setX((int) (-0.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    v4.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.0 * (width - width * 2 / 3)));
                    v4.setX((int) (1.7 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.9);

                    v5.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.0 * (width - width * 2 / 3)));
                    v5.setX((int) (2.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 6) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    // Preset 6 is preset 0 with the side copies pushed further down: multipliers
                    // 1.2 and 1.4 give Y 432 for v2 and v4 and 504 for v3 and v5 in the example.
                    v2.setY((int) (1.2 * (width - width * 2 / 3)));
                    v2.setX((int) (0.3 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.4 * (width - width * 2 / 3)));
                    v3.setX((int) (-0.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    v4.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.9) * (2) / 3)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.2 * (width - width * 2 / 3)));
                    v4.setX((int) (1.7 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.9);

                    v5.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.4 * (width - width * 2 / 3)));
                    v5.setX((int) (2.4 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 7) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (1 * width * 0.7)));
                    v1.setImageBitmap(mainImage);
                    v1.setY((int) (1.0 * (width - width * 0.7)));
                    v1.setX((int) (-0.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.9 * width * 0.7)));
                    v2.setImageBitmap(mainImage);
                    // Preset 7 is preset 1 with Y multipliers chosen so the bottoms nearly line
                    // up: v2 at (int)(1.235*324) = 400 plus 680 ends at 1080, v3 at 474 plus 604
                    // at 1078, v4 at 547 plus 529 at 1076, and v5 at 620 plus 453 at 1073.
                    v2.setY((int) (1.235 * (width - width * 0.7)));
                    v2.setX((int) (0.2 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.95);

                    v3.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.8 * width * 0.7)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.465 * (width - width * 0.7)));
                    v3.setX((int) (1.0 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    v4.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (width * 0.7 * 0.7)));
                    v4.setImageBitmap(mainImage);
                    v4.setY((int) (1.69 * (width - width * 0.7)));
                    v4.setX((int) (1.8 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v4.setAlpha((float) 0.85);

                    v5.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())), (int) (0.6 * width * 0.7)));
                    v5.setImageBitmap(mainImage);
                    v5.setY((int) (1.915 * (width - width * 0.7)));
                    v5.setX((int) (2.6 * (width - width * 0.7 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v5.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v5);
                    frameLayoutSticker.addView(v4);
                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 8) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    // Preset 8 places two 0.8-tall copies (576 in the example) at Y
                    // (int)(1.22*360) = 439 on each side of the centered v1: v2 at X -0.5*720/2 =
                    // -180 and v3 at 2.5*720/2 = 900, each half outside the 360-wide frame margin.
                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.8) * (2) / 3))));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.22 * (width - width * 2 / 3)));
                    v2.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.8) * (2) / 3))));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.22 * (width - width * 2 / 3)));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 9) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    // Preset 9 uses three full-size, fully opaque copies with their tops all at
                    // 360.
                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (1) * (2) / 3));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.0 * (width - width * 2 / 3)));
                    v2.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 1.0);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), 1 * width * (2) / 3));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.0 * (width - width * 2 / 3)));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 1.0);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 10) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    // Preset 10 drops the 0.8-tall side copies to Y (int)(1.4*360) = 504, so 504 +
                    // 576 ends at 1080, level with v1's bottom.
                    v2.setY((int) (1.4 * (width - width * 2 / 3)));
                    v2.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.8) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.4 * (width - width * 2 / 3)));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 11) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.8) * (2) / 3))));
                    v2.setImageBitmap(mainImage);
                    // Preset 11 keeps the 0.8-tall side copies with their tops at 360, level with
                    // v1's top.
                    v2.setY((width - width * 2 / 3) * 1);
                    v2.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.8) * (2) / 3))));
                    v3.setImageBitmap(mainImage);
                    v3.setY(1 * (width - width * 2 / 3));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 12) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);

                    // Preset 12 makes the side copies 0.7 tall, (int)(1080*0.7*2/3) = 504, and
                    // raises them to Y (int)(360*0.7) = 252, above v1's top.
                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.7) * (2) / 3))));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) ((width - width * 2 / 3) * 0.7));
                    v2.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.7) * (2) / 3))));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) ((width - width * 2 / 3) * 0.7));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.9);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 13) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    // Presets 13 to 15 move v1 to the left (X -180), put v2 in the center and v3
                    // at the right, each smaller than the last: v2 504 tall, v3 360 tall. In
                    // preset 13 v2 starts at (int)(1.3*360) = 468 and v3 at 522.
                    v1.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.7) * (2) / 3))));
                    v2.setImageBitmap(mainImage);
                    v2.setY(((int) (1.3 * (width - width * 2 / 3))));
                    v2.setX(1 * (width - width * 2 / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.5) * (2) / 3))));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.45 * (width - width * 2 / 3)));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 14) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.7) * (2) / 3))));
                    v2.setImageBitmap(mainImage);
                    // Preset 14 keeps preset 13's sizes and X values with all three tops at 360.
                    v2.setY((width - width * 2 / 3) * (1));
                    v2.setX(1 * (width - width * 2 / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.5) * (2) / 3))));
                    v3.setImageBitmap(mainImage);
                    v3.setY((width - width * 2 / 3) * 1);
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 15) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.7) * (2) / 3))));
                    v2.setImageBitmap(mainImage);
                    // Preset 15 nearly bottom-aligns the three: 572 + 504 = 1076 and 712 + 360 =
                    // 1072, close to v1's 1080.
                    v2.setY(((int) (1.59 * (width - width * 2 / 3))));
                    v2.setX(1 * (width - width * 2 / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), ((int) (width * (0.5) * (2) / 3))));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.98 * (width - width * 2 / 3)));
                    v3.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 16) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    // Presets 16 to 18 mirror 13 to 15, with v1 at the right (X 900) and v3 at the
                    // left (X -180); preset 16 uses the same Y values as preset 13.
                    v1.setX((int) (2.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.7) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    v2.setY((int) (1.3 * (width - width * 2 / 3)));
                    v2.setX(1 * (width - width * 2 / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.5) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((int) (1.45 * (width - width * 2 / 3)));
                    v3.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 17) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX(((int) ((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) * 2.5 / 2)));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.7) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    // Preset 17 bottom-aligns exactly: v2 at (int)(1.6*360) = 576 plus 504 and v3
                    // at 720 plus 360 both end at 1080.
                    v2.setY((int) (1.6 * (width - width * 2 / 3)));
                    v2.setX(1 * (width - width * 2 / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.5) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY((width - width * 2 / 3) * 2);
                    v3.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 18) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    v1.setX(((int) ((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) * 2.5 / 2)));
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.7) * (2) / 3)));
                    v2.setImageBitmap(mainImage);
                    // Preset 18 keeps preset 17's sizes and X values with all three tops at 360.
                    v2.setY(1 * (width - width * 2 / 3));
                    v2.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) * 1 / 2);
                    v2.setAlpha((float) 0.9);

                    v3.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), (int) (width * (0.5) * (2) / 3)));
                    v3.setImageBitmap(mainImage);
                    v3.setY(1 * (width - width * 2 / 3));
                    v3.setX((int) (-0.5 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2));
                    v3.setAlpha((float) 0.8);

                    frameLayoutSticker.addView(v3);
                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 19) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    // Presets 19 and 20 use two full-size, fully opaque copies flush with the
                    // frame sides: v1 at X 720, ending at 1080, and v2 at X 0, since the zero
                    // multiplier cancels the offset.
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) * 2 / 2);
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (1) * (2) / 3));
                    v2.setImageBitmap(mainImage);
                    v2.setY(1 * (width - width * 2 / 3));
                    v2.setX(0 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 1.0);

                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 20) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    // Preset 20 raises both copies to Y 180, half the free height, which centers
                    // the 720-tall copies vertically in the frame.
                    v1.setY(((int) ((width - width * (2) / 3) * 0.5)));
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) * 2 / 2);
                    v1.setAlpha((float) 1.0);

                    v2.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (1) * (2) / 3));
                    v2.setImageBitmap(mainImage);
                    v2.setY(((int) (0.5 * (width - width * (2) / 3))));
                    v2.setX(0 * (width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v2.setAlpha((float) 1.0);

                    frameLayoutSticker.addView(v2);
                    frameLayoutSticker.addView(v1);
                } else if (position == 21) {
                    frameLayoutSticker.removeView(v5);
                    frameLayoutSticker.removeView(v4);
                    frameLayoutSticker.removeView(v3);
                    frameLayoutSticker.removeView(v2);
                    frameLayoutSticker.removeView(v1);

                    v1.setLayoutParams(new LinearLayout.LayoutParams(width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight()), width * (2) / 3));
                    v1.setImageBitmap(mainImage);
                    v1.setY(width - width * 2 / 3);
                    // Preset 21 shows only v1, centered and bottom-aligned.
                    v1.setX((width - width * (2) / 3 * (mainImage.getWidth()) / (mainImage.getHeight())) / 2);
                    v1.setAlpha((float) 1.0);

                    frameLayoutSticker.addView(v1);
                }
            }
        });

        // The echo adapter's count of 22 matches the positions handled by the branches above.
        listEcho.setAdapter(mAdapterEcho);
        listEcho.setBackgroundColor(Color.parseColor("#e9e9e9"));
        listEcho.setY((int) (height * 0.8));
        listEcho.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is passed straight to the crop screen with a fixed 1:1 ratio and
        // guidelines on; the cropped result comes back later through this same method under the
        // crop library's request code.
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            Uri selectedImageUri = data.getData();
            Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
            CropImage.activity(selectedImageUri)
                    .setAspectRatio(1, 1)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }

        // Checked on its own, not as an else, because the crop result arrives in a separate call
        // from the gallery result.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                selectedImagePath = getPath(resultUri);
                // The square crop is decoded from its file path and scaled to 600 by 600 without
                // filtering before it replaces the background image.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), 600, 600, false);
                imageViewBackground.setImageBitmap(bitmap);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error the library's error is shown in a toast; any other result code,
                // such as a cancelled crop, changes nothing.
                Toast.makeText(getApplicationContext(), String.valueOf(result.getError()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns a Uri into a file path by querying the content resolver for the MediaStore DATA column
     * and reading it from the first row; when the query returns no cursor the Uri's own path is
     * used, which for a file Uri is already the file path.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String filePath = cursor.getString(column_index);
            cursor.close();
            return filePath;
        } else
            return uri.getPath();
    }

    /**
     * Last color chosen in the dialog; passed back as the starting color so the dialog reopens on
     * the previous choice.
     */
    int color = 0xFFAC3342;

    void openDialog(boolean supportsAlpha) {
        // supportsAlpha is forwarded to the dialog; the color button passes true, so a transparent
        // color can be picked.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                InsertBackgroundActivity.this.color = color;
                // %08x prints all eight hex digits of the ARGB int, alpha included, and a negative
                // int prints as its unsigned hex, so parseColor reads the string back as #AARRGGBB
                // and returns the same color.
                String hex = String.format("#%08x", color);
                // The image is cleared so the view's background color, which is drawn behind the
                // image, becomes what the frame shows.
                imageViewBackground.setImageBitmap(null);
                imageViewBackground.setBackgroundColor(Color.parseColor(hex));
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    public void loadImage() {
        // Picks from the external image store; the chooser lets the user choose the app, and the
        // result returns to onActivityResult under SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.getBoolean("com.tai.cutout.bubble_id.true", false);
            // A pending text image is turned into a sticker once: the fixed text file is decoded,
            // added through addStickerView, and the stored preference flag is written back as
            // false.
            if (isTextOK) {
                Bitmap bmText = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png");
                addStickerView(bmText);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();
            }
            // Reset after the check so the same text image is not added again on the next resume;
            // if decoding or adding throws, the catch skips this statement and isTextOK stays
            // true.
            isTextOK = false;
        } catch (Exception e) {

        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder under external storage and returns its
     * full path, or an empty string on any failure, which SaveThread then checks.
     */
    public String savePhoto(Bitmap imageData) {
        File myPath;
        String link = "";
        File myDir = new File(Environment.getExternalStorageDirectory(), "Mirror Magic - Echo");
        // mkdir creates only this one folder and its result is not checked; an existing folder is
        // simply reused.
        myDir.mkdir();
        Calendar calendar = Calendar.getInstance();
        // The name is built from month, day, year, hour, minute and second, each but the year
        // padded to two digits, so that two different times never give the same name.
        StringBuilder timestamp = new StringBuilder(fromInt(calendar.get(Calendar.MONTH) + 1)).append(fromInt(calendar.get(Calendar.DAY_OF_MONTH)))
                .append(fromInt(calendar.get(Calendar.YEAR))).append(fromInt(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(fromInt(calendar.get(Calendar.MINUTE)))
                .append(fromInt(calendar.get(Calendar.SECOND)));
        // The file name is the padded timestamp digits followed by .jpg.
        myPath = new File(myDir, timestamp.toString() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            imageData.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The media scan is started before the path is recorded; scanPhoto returns at once and
            // the scan runs through its callbacks.
            scanPhoto(myPath.toString());
            link = myPath.toString();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ignored) {
            }
        }
        return link;
    }

    /**
     * Pads to at least two digits under a fixed US locale so the digits are always ASCII: 7 gives
     * 07, 12 stays 12, and a four-digit year is unchanged.
     */
    public String fromInt(int val) {
        return String.format(Locale.US, "%02d", val);
    }

    /**
     * Opens a path relative to the assets folder and decodes it; a missing asset ends in the catch
     * and an undecodable one makes decodeStream return null, so callers get null rather than an
     * exception, and try-with-resources closes the stream in every case.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;

        try (InputStream istr = assetManager.open(strName)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {

        }
        return bitmap;
    }

    /**
     * Connects to the media scanner and, once connected, asks it to scan the file; the connection
     * is closed in onScanCompleted. Each call makes a new connection and stores it in msConn,
     * which both callbacks read.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(InsertBackgroundActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    private void addCutOutView(final Bitmap bitmap) {
        final CutView sticker = new CutView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                Toast.makeText(getApplicationContext(), "Not me >.<", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEdit(CutView cutView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = cutView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView cutView) {
                addStickerView(bitmap);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(sticker, params);
        mViews.add(sticker);
        setCurrentEdit(sticker);
    }

    /**
     * Wraps a bitmap in a new CutView that covers the frame, adds it as the top child and selects
     * it. Its listener handles three actions: delete removes it from both the frame and mViews,
     * edit moves the selection to it, and top adds a second sticker built from the same bitmap.
     */
    private void addStickerView(final Bitmap bitmap) {
        final CutView sticker = new CutView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(sticker);
                frameLayoutSticker.removeView(sticker);
            }

            @Override
            public void onEdit(CutView cutView) {
                // Any text view in edit state leaves it first, so only the tapped sticker ends up
                // in edit state.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // setCurrentEdit made a sticker current when this one was added, so this call has
                // a view to deselect before the tapped one is selected.
                mCurrentView.setInEdit(false);
                mCurrentView = cutView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView cutView) {
                // Adds a fresh sticker with the same bitmap; being added last it is drawn above
                // the others and becomes the new selection.
                addStickerView(bitmap);
            }
        });
        // MATCH_PARENT makes the sticker view the same size as the frame.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(sticker, params);
        // Tracked so the delete action can remove the same view from the list.
        mViews.add(sticker);
        setCurrentEdit(sticker);
    }

    /**
     * Clears edit state on the previously selected sticker and on the text view, then makes the
     * given sticker current and puts it in edit state, so the newest choice is the only one of
     * these views left in edit state.
     */
    private void setCurrentEdit(CutView cutView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = cutView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Asks for both storage permissions when write access is not yet granted; the call returns at
     * once and the answer is delivered later to the activity's permission callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Supplies the background thumbnails. Each call inflates a new item view instead of reusing
     * convertView and loads ThumbBackground/b with the position; the count must match the number
     * of thumbnail and full-size background assets, because the click handler uses the position as
     * the file number.
     */
    private BaseAdapter mAdapterBackground = new BaseAdapter() {

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);

            ImageView imageViewLayout = view.findViewById(R.id.imageFrame);
            imageViewLayout.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbBackground/b" + position + ".jpg"));
            // The image view's id is set to the item position.
            imageViewLayout.setId(position);
            return view;
        }

        @Override
        public int getCount() {
            // Positions 0 to 96.
            return 97;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data object and every id is 0; the list click handlers use only the
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    };

    /**
     * Supplies the sticker thumbnails from ThumbSticker, inflating a new item view on each call;
     * the click handler loads the full-size Sticker asset with the same index.
     */
    private BaseAdapter mAdapterSticker = new BaseAdapter() {

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);

            ImageView imageViewLayout = view.findViewById(R.id.imageFrame);
            imageViewLayout.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbSticker/sticker_" + position + ".png"));
            imageViewLayout.setId(position);
            return view;
        }

        @Override
        public int getCount() {
            // Positions 0 to 31, shared by the thumbnail and full-size sticker assets.
            return 32;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    };

    /**
     * Supplies one preview per echo preset from Echo/e with the position, using its own item
     * layout, viewitem_echo, rather than the square one.
     */
    private BaseAdapter mAdapterEcho = new BaseAdapter() {

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_echo, null);

            ImageView imageViewLayout = view.findViewById(R.id.imageFrame);
            imageViewLayout.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Echo/e" + position + ".png"));
            imageViewLayout.setId(position);
            return view;
        }

        @Override
        public int getCount() {
            // Matches the preset branches 0 to 21 in the echo list's click handler.
            return 22;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    };

    /**
     * Shows a progress dialog from its constructor, which therefore has to run on the main thread,
     * writes the bitmap in doInBackground, then in onPostExecute either shares the file or opens
     * the done screen.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            // The dialog is stored in the activity field so onPostExecute can dismiss it.
            savingProcessing = new ProgressDialog(InsertBackgroundActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; AsyncTask makes this write to linkSave visible to
            // onPostExecute on the main thread.
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();

            // Sharing needs both a saved file and share set to true; otherwise, including after a
            // failed save, the done screen opens with linkSave, which is then empty.
            if (!linkSave.equals("") && share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");

                // The share intent carries the saved file as its stream, with a fixed subject and
                // body text.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));

                InsertBackgroundActivity.this.startActivity(Intent.createChooser(sendIntent, "Share via"));

            } else {
                Intent intent = new Intent(InsertBackgroundActivity.this, InsertBackgroundDoneActivity.class);
                intent.putExtra(LINK_PHOTO, linkSave);
                // Started for a result under request code 2000; onActivityResult here acts only on
                // the picker and crop request codes.
                startActivityForResult(intent, 2000);
            }
        }
    }
}
