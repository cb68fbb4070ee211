/*
 * Exercises StickerActivity's two entries: camera bytes passed through StickerActivity.getdata, or
 * a ready bitmap in Methods.bmpTemp. Native graphics mode makes pixels readable. The tests check
 * the camera picture's turn and mirroring, the masked and blurred layers, layer sizing, and
 * sticker tabs built from folders on external storage. They also check touch editing of stickers
 * on the rl_content_root canvas, the picker hiding and showing, and the Done and Back exits. Slow
 * or background work is awaited by polling through waitFor.
 */
package com.eldezo.pipcamera.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.camera.ImageParameters;
import com.eldezo.pipcamera.sticker.StickerView;
import com.eldezo.pipcamera.utils.Constant;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    /** Idles the main looper until the condition holds; Glide and AsyncTask work on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of running the main looper and sleeping 10 ms, so at least about five
        // seconds, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so a timeout fails the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** A camera picture: left half red with a green top quarter, right half blue. */
    private static byte[] jpeg() {
        // A 480 by 640 portrait picture, like a sensor frame before it is turned.
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        canvas.save();
        canvas.clipRect(0, 0, 240, 320);
        canvas.drawColor(Color.GREEN);
        // Restoring drops the first clip, so the second clip covers the whole right half.
        canvas.restore();
        canvas.clipRect(240, 0, 480, 640);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps colours near enough for the threshold checks below.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static StickerActivity fromCamera(int rotation) {
        // Cleared so the activity takes the camera path and not a bitmap left by another test.
        Methods.bmpTemp = null;
        // Rotation, JPEG bytes, default image parameters and frame position 0.
        StickerActivity.getdata(rotation, jpeg(), new ImageParameters(), 0);
        return Robolectric.setupActivity(StickerActivity.class);
    }

    private static Bitmap background(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void cameraPictureIsMirroredMaskedOverBlurAndFramed() throws Exception {
        StickerActivity activity = fromCamera(90);
        ImageView photo = activity.findViewById(R.id.photo);
        // The photo view being hidden is the sign that camera processing has finished.
        waitFor(() -> photo.getVisibility() == View.GONE);

        // Turned a quarter clockwise, the green quarter is top right; mirrored, it is top left.
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(640, shown.getWidth());
        assertEquals(480, shown.getHeight());
        // Turning puts the red lower-left area at the top left, and mirroring moves it to the top
        // right, hence red at 630,10.
        assertTrue(Color.green(shown.getPixel(10, 10)) > 200 && Color.red(shown.getPixel(630, 10)) > 200);

        Bitmap masked = background(activity.findViewById(R.id.rl_content_root));
        // The masked layer must be clear at its corner and opaque at its centre.
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(255, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)));

        Bitmap blurred = background(activity.findViewById(R.id.rl_content_root1));
        // Three quarters across and halfway down is where the red top half meets the blue bottom
        // half of the turned picture, so a blur must mix both colours there.
        int edge = blurred.getPixel(blurred.getWidth() * 3 / 4, blurred.getHeight() / 2);
        assertTrue(Color.red(edge) > 60 && Color.blue(edge) > 60);

        // The frame overlay shows on the camera path; with a passed-in photo the test expects it
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivImage).getVisibility());
    }

    private static StickerActivity withPhoto() {
        // A 200 by 100 photo, whose width later sets the canvas width the tests wait for.
        Methods.bmpTemp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        return Robolectric.setupActivity(StickerActivity.class);
    }

    @Test
    public void passedInPhotoIsShownAndSizesTheLayers() throws Exception {
        StickerActivity activity = withPhoto();
        ImageView photo = activity.findViewById(R.id.photo);
        View layer = activity.findViewById(R.id.rl_content_root1);
        // Waits until layout has sized both the photo and the blurred layer to the same width.
        waitFor(() -> photo.getWidth() > 0 && layer.getWidth() == photo.getWidth());
        assertEquals(photo.getHeight(), layer.getHeight());
        assertEquals(photo.getWidth(), activity.findViewById(R.id.rl_content_root).getLayoutParams().width);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivImage).getVisibility());
    }

    private static void png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tabsArePacksThenCategoriesAndATappedStickerIsAdded() throws Exception {
        // mypack has an image folder with two PNGs, empty has an image folder with no files, and
        // bare has none; the test expects a single pack tab ahead of the default categories.
        File packs = new File(Environment.getExternalStorageDirectory(), ".UNZIPPIPCAM/PIPIMAGE");
        File images = new File(packs, "mypack/mypack_img");
        images.mkdirs();
        new File(packs, "empty/empty_img").mkdirs();
        new File(packs, "bare").mkdirs();
        png(new File(images, "a.png"));
        png(new File(images, "b.png"));
        StickerActivity activity = withPhoto();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1 + Constant.default_cat_name.length, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Instantiating page 0 yields the pack's fragment, whose view is the sticker grid.
        RecyclerView grid = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewGroup canvas = activity.findViewById(R.id.rl_content_root);
        // The sticker is added only after its image loads, so the test polls for the canvas child.
        waitFor(() -> canvas.getChildCount() == 1);
        assertTrue(canvas.getChildAt(0) instanceof StickerView);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Idling after each event lets anything the view posts run before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A down at the start, one move and an up at the end; equal points make a tap.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void stickersMoveTurnScaleSwitchEditAndDelete() throws Exception {
        StickerActivity activity = withPhoto();
        ViewGroup canvas = activity.findViewById(R.id.rl_content_root);
        // Waits for the width set from the photo, then below for the actual laid-out width, before
        // touch positions are meaningful.
        waitFor(() -> canvas.getLayoutParams().width == 200);
        Bitmap sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        activity.addStickerView(sticker);
        activity.addStickerView(sticker);
        waitFor(() -> canvas.getWidth() == 200);
        View first = canvas.getChildAt(0), second = canvas.getChildAt(1);

        // Both sit at 80..120 x 30..70; the second, being edited, is dragged 60 to the right.
        drag(canvas, 100, 50, 160, 50);
        // Touching the first makes it the edited one, and its delete handle removes just it.
        drag(canvas, 100, 50, 100, 50);
        // The delete handle sits at the edited sticker's top-left corner, 80,30.
        drag(canvas, 80, 30, 80, 30);
        assertEquals(1, canvas.getChildCount());
        // The survivor is the dragged sticker, now at 140..180 x 30..70 and centred on 160,50.
        assertSame(second, canvas.getChildAt(0));

        // The handle at the second's bottom right, pulled half as far again from its centre and
        // then a quarter turn back round it, brings the delete handle to 130, 80.
        drag(canvas, 160, 50, 160, 50);
        // The bottom-right handle at 180,70 lies 20,20 from the centre; pulling it to 190,80 makes
        // that 30,30, scaling the sticker to 60 by 60.
        drag(canvas, 180, 70, 190, 80);
        // Moving the handle from 30,30 to 30,-30 about the centre is a quarter turn, which carries
        // the top-left corner from -30,-30 to -30,30, that is 130,80.
        drag(canvas, 190, 80, 190, 20);
        drag(canvas, 130, 80, 130, 80);
        assertEquals(0, canvas.getChildCount());
        // The first sticker, removed earlier, stays detached.
        assertTrue(first.getParent() == null);
    }

    @Test
    public void tappingCanvasHidesPickerAndChoosingATabShowsIt() throws Exception {
        StickerActivity activity = withPhoto();
        ViewGroup canvas = activity.findViewById(R.id.rl_content_root);
        waitFor(() -> canvas.getLayoutParams().width == 200);
        activity.addStickerView(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        waitFor(() -> canvas.getWidth() == 200);
        View pager = activity.findViewById(R.id.viewpager);
        // Taps 5,95, outside the only sticker at 80..120 x 30..70.
        drag(canvas, 5, 95, 5, 95);
        assertEquals(View.GONE, pager.getVisibility());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void doneHandsComposedLayerToTextStepAndBackCloses() throws Exception {
        StickerActivity activity = withPhoto();
        View layer = activity.findViewById(R.id.rl_content_root1);
        waitFor(() -> layer.getWidth() == 200);
        activity.findViewById(R.id.imgDone).performClick();
        // Done replaces Methods.bmpTemp with a bitmap the size of the composed layer.
        assertEquals(200, Methods.bmpTemp.getWidth());
        assertEquals(layer.getHeight(), Methods.bmpTemp.getHeight());
        assertEquals(TextActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second, fresh activity checks that Back finishes at once.
        StickerActivity other = withPhoto();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
