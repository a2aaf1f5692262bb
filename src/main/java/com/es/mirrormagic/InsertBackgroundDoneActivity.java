/*
 * Reads one string extra from the starting intent and decodes that file into the done screen's
 * image view.
 */
package com.es.mirrormagic;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that InsertBackgroundActivity saved, from the path in LINK_PHOTO. An empty path
 * (a failed save) shows none.
 */
public class InsertBackgroundDoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_background_done);
        String path = getIntent().getStringExtra(InsertBackgroundActivity.LINK_PHOTO);
        // A failed save passes an empty string instead of a path, so the image view is left with
        // no drawable.
        if (!path.isEmpty()) {
            ((ImageView) findViewById(R.id.imageDone)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
