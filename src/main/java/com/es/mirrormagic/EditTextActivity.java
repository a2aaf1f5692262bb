/*
 * Collects one line of text and, on done, renders it into a bitmap that is only as large as the
 * text. The activity finishes whether or not anything was written, so the editor's next resume
 * decides what to add.
 */
package com.es.mirrormagic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a line of text and leaves it, drawn on a transparent ground, at
 * temporary_new_cut_out_text_tai.png for InsertBackgroundActivity, which adds it as a sticker when
 * it resumes with isTextOK set.
 */
public class EditTextActivity extends Activity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        editText = findViewById(R.id.editText);
        findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty text skips saveText entirely, so no file is written and isTextOK keeps
                // whatever value it had.
                if (!text.isEmpty()) {
                    saveText(text);
                }
                finish();
            }
        });
    }

    private void saveText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 48 density-independent units converted to pixels: at xhdpi, density 2, the text is 96
        // px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Just big enough for the text: its advance wide, ascent to descent tall.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The baseline is placed at -ascent, which is positive because ascent is negative. That
        // puts the tallest glyph tops on row 0 and the descenders on the last row.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Set only when no IOException was thrown; a failed write leaves the flag unchanged.
            InsertBackgroundActivity.isTextOK = true;
        } catch (IOException e) {
            Log.e("EditTextActivity", "text image not written", e);
        }
    }
}
