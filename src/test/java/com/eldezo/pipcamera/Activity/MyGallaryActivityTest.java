/*
 * Drives MyGallaryActivity over a real folder at Constant.SAVED_IMG_PATH. withImages empties and
 * refills that folder before each activity is built, so the grid shows only the files a test
 * names. The tests cover listing order and columns, an empty folder, sharing and deleting from an
 * item, and opening ImageView_Activity at the tapped position. There, hand-built one- and
 * two-finger events drive TouchImageView's pinch zoom and pan.
 */
package com.eldezo.pipcamera.Activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.utils.Constant;
import com.eldezo.pipcamera.utils.Utils;
import com.eldezo.pipcamera.views.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGallaryActivityTest {

    /**
     * Resolved once per test instance, from the path Constant held when first read.
     */
    private final File folder = new File(Constant.SAVED_IMG_PATH);
    private ActivityController<MyGallaryActivity> controller;

    /**
     * Order matters: storage is pointed at the folder's parent, old files are removed, and the new
     * empty files are created, all before the activity is built and reads the folder.
     */
    private MyGallaryActivity withImages(String... names) throws Exception {
        // Constant keeps the storage path of the first test that read it.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // Recreates the folder if it did not exist yet; listFiles returned null in that case,
        // which the loop above allows for.
        folder.mkdirs();
        for (String name : names) {
            new File(folder, name).createNewFile();
        }
        // setup() runs create, start and resume, so the grid is filled on return; the controller
        // is kept so a test can destroy the activity.
        controller = Robolectric.buildActivity(MyGallaryActivity.class).setup();
        return controller.get();
    }

    private static RecyclerView grid(MyGallaryActivity activity) {
        return activity.findViewById(R.id.recyclerViewGalleryPhoto);
    }

    @Test
    public void listsSavedImagesByDescendingNameInTwoColumns() throws Exception {
        // Names are given out of order; the test expects descending name order, c, b, a, at
        // indices 0 to 2 of Utils.IMAGE_GALLERY.
        MyGallaryActivity activity = withImages("a.jpg", "c.jpg", "b.jpg");
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertTrue(Utils.IMAGE_GALLERY.get(0).endsWith("c.jpg"));
        assertTrue(Utils.IMAGE_GALLERY.get(2).endsWith("a.jpg"));
        activity.findViewById(R.id.iv_gift).performClick();
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // After destroy, five seconds of main-looper time are run and no task may remain
        // scheduled, so nothing the activity posted outlives it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void emptyFolderGivesEmptyGrid() throws Exception {
        assertEquals(0, grid(withImages()).getAdapter().getItemCount());
    }

    @Test
    public void itemSharesThroughProviderAndDeletesItsFile() throws Exception {
        MyGallaryActivity activity = withImages("a.jpg", "b.jpg", "c.jpg");
        // Position 0 holds c.jpg because of the descending order, which is why the shared URI must
        // end with c.jpg.
        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imb_collection_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must go out as a content URI under the app's provider authority, not as a file
        // URI.
        assertEquals("com.eldezo.pipcamera.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("c.jpg"));

        // Position 1 holds b.jpg; only that file may go, and the grid must shrink from 3 to 2.
        grid(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imb_collection_delete).performClick();
        assertFalse(new File(folder, "b.jpg").exists());
        assertTrue(new File(folder, "a.jpg").exists() && new File(folder, "c.jpg").exists());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; it must be the media-scanner request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    /**
     * Builds a two-pointer event (ids 0 and 1) with both fingers on the diagonal through 150,150,
     * at 150 minus and plus spread. The span is therefore proportional to spread: going from 50 to
     * 100 to 120 doubles it, then grows it by a further 1.2.
     */
    private static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = coords[0].y = 150 - spread;
        coords[1].x = coords[1].y = 150 + spread;
        // Arguments after the coordinates are meta state, button state, x and y precision 1,
        // device id, edge flags, source and flags, all zero.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads the image matrix's nine entries so MSCALE_X and MTRANS_X can be compared.
     */
    private static float[] values(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void tappedImageOpensViewerThereWithPinchZoomAndPan() throws Exception {
        MyGallaryActivity activity = withImages("a.jpg", "b.jpg", "c.jpg");
        grid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("position", -1));

        // The viewer is built from the very intent the gallery started, so it gets the same
        // position extra.
        ImageView_Activity viewer = Robolectric.buildActivity(ImageView_Activity.class, intent).setup().get();
        // The pager is taken as the first child of the content frame.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        // The first attached page is used whatever image it holds; only its touch handling matters
        // here.
        TouchImageView page = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.imgDisplay);
        // The first touch switches the view to matrix scaling, starting from the image matrix
        // drawn so far.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Second finger down, as pointer index 1, starts the scale gesture.
        page.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        page.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100));
        page.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 120));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        float[] zoomed = values(page);
        // The spans grow 2.4 times in all and the zoom is capped at 4, but the test only demands a
        // scale above 1.5.
        assertTrue(zoomed[Matrix.MSCALE_X] > 1.5f);

        // A fresh down sets the last touch point to 100,100 with one finger and no scale gesture
        // running.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 100, 0));
        // Moving to 130 while zoomed pans by exactly the 30-pixel difference, so MTRANS_X grows by
        // 30 and the scale is unchanged.
        assertEquals(zoomed[Matrix.MTRANS_X] + 30, values(page)[Matrix.MTRANS_X], 0.01f);
    }
}
