/*
 * Drives one start of the app end to end and saves what the screen shows, with Editor's helpers
 * doing each step. The cut-out is written and storage is granted before the launch, so the
 * activity is created with both already in place. The screen is rendered only after the launch
 * hands back the created activity.
 */
package com.es.mirrormagic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host here, Robolectric: mvn test -Dtest=Start [-Dcutout=picture.png].
 * Puts the picture where the earlier step of the app leaves its cut-out, grants storage, launches
 * the launcher activity and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Relative paths resolve from the working directory, which under Maven is the project
        // root. Without -Dcutout, a bundled sticker is used.
        String picture = System.getProperty("cutout", "src/main/assets/Sticker/sticker_5.png");
        Editor.writeCutout(BitmapFactory.decodeFile(picture));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Editor.launch().get();

        Bitmap screen = Editor.render(activity.getWindow().getDecorView());
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored. The try block closes the file
            // even when compress throws.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
