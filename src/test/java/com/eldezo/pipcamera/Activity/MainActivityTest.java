/*
 * Runs MainActivity under Robolectric with a shadowed camera and checks the capture path. The
 * frame list marks the stored frame and stores a newly tapped one. Creating the surface opens
 * camera 0. The shutter then fills StickerActivity's static fields and starts it: the JPEG, the
 * camera's rotation, the chosen frame and a portrait flag. JpegCamera replaces Camera.takePicture
 * so that the picture callback runs at once with fixed bytes.
 */
package com.eldezo.pipcamera.Activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.JpegCamera.class)
public class MainActivityTest {

    /** The device's camera: hands the test's JPEG to the picture callback. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Compared by content after the shutter click.
         */
        static final byte[] JPEG = {1, 2, 3};

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Runs the JPEG callback synchronously with a null camera and never calls the shutter
            // or raw callbacks, so the assertions right after the click already see the result.
            jpeg.onPictureTaken(JPEG, null);
        }
    }

    @Test
    public void shutterHandsPictureAndChosenFrameToEditor() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The 90 given to camera 0 here is the value the test expects to reach
        // StickerActivity.rotation.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Stored before the activity is built, so the list starts with position 1 marked as
        // selected.
        Utils.saveIntegerToUserDefaults(RuntimeEnvironment.getApplication(), "frame_position", 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        RecyclerView frames = activity.findViewById(R.id.rvFrame);
        assertEquals(View.VISIBLE, frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelected).getVisibility());
        // Tapping item 2 must replace the stored frame, and the same 2 must later arrive as
        // StickerActivity.pos.
        frames.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, Utils.getIntegerFromUserDefaults(activity, "frame_position"));

        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        // The fake surface holder does not call its callbacks by itself, so the test calls
        // surfaceCreated on each registered callback to make the activity open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Set to a non-null bitmap so the later null check shows that capturing cleared it.
        Methods.bmpTemp = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        activity.findViewById(R.id.btnCapture).performClick();
        assertArrayEquals(JpegCamera.JPEG, StickerActivity.data);
        assertEquals(90, StickerActivity.rotation);
        assertEquals(2, StickerActivity.pos);
        assertTrue(StickerActivity.imageParameters.mIsPortrait);
        assertNull(Methods.bmpTemp);
        assertEquals(StickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
