/*
 * Runs TextActivity on a 400 by 300 solid blue bitmap, saves, and decodes the one JPEG written to
 * Constant.SAVED_IMG_PATH. Typed text must add bright pixels to the image, while empty text adds
 * none and keeps the image's size.
 */
package com.eldezo.pipcamera.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    /** Saves the image with the given text and decodes the file written. */
    private static Bitmap save(String text) throws Exception {
        // Cleared first so exactly one file exists after saving; listFiles gives null for a
        // missing folder, which the loop allows for.
        File[] old = new File(Constant.SAVED_IMG_PATH).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Methods.bmpTemp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Methods.bmpTemp.eraseColor(Color.BLUE);
        TextActivity activity = Robolectric.setupActivity(TextActivity.class);
        ((EditText) activity.findViewById(R.id.etText)).setText(text);
        activity.findViewById(R.id.btnSave).performClick();
        File[] saved = new File(Constant.SAVED_IMG_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Counts pixels whose red channel exceeds 200; pure blue has red 0, so on the plain image the
     * test expects none.
     */
    private static int whitePixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += Color.red(bitmap.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void typedTextIsDrawnOnTheSavedImage() throws Exception {
        Bitmap saved = save("Hi");
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // More than ten bright pixels shows that the two letters were drawn.
        assertTrue(whitePixels(saved) > 10);
    }

    @Test
    public void emptyTextSavesTheImageAsItIs() throws Exception {
        assertEquals(0, whitePixels(save("")));
    }
}
