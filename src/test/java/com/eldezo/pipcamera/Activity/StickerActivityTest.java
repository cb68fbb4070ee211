package com.eldezo.pipcamera.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.camera.ImageParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    /** Idles the main looper until the condition holds; Glide and AsyncTask work on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A camera picture: left half red, right half blue. */
    private static byte[] jpeg() {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        canvas.clipRect(240, 0, 480, 640);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static StickerActivity fromCamera(int rotation) {
        Methods.bmpTemp = null;
        StickerActivity.getdata(rotation, jpeg(), new ImageParameters(), 0);
        return Robolectric.setupActivity(StickerActivity.class);
    }

    private static Bitmap background(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void cameraPictureIsMirroredMaskedOverBlurAndFramed() throws Exception {
        StickerActivity activity = fromCamera(0);
        ImageView photo = activity.findViewById(R.id.photo);
        waitFor(() -> photo.getVisibility() == View.GONE);

        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertTrue(Color.blue(shown.getPixel(10, 320)) > 200 && Color.red(shown.getPixel(470, 320)) > 200);

        Bitmap masked = background(activity.findViewById(R.id.rl_content_root));
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(255, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)));

        Bitmap blurred = background(activity.findViewById(R.id.rl_content_root1));
        int edge = blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2);
        assertTrue(Color.red(edge) > 60 && Color.blue(edge) > 60);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivImage).getVisibility());
    }
}
