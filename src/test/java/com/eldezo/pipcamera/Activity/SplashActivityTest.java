/*
 * Checks SplashActivity's start flow and DashboardActivity's two entries under Robolectric. The
 * start button shows only after three seconds of main-looper time. A click with permissions
 * granted opens the dashboard, and one refused permission finishes the splash. Back opens an exit
 * sheet that its close button dismisses. The dashboard's buttons start the camera screen, or a
 * picker whose result lands in Methods.bmpTemp before StickerActivity starts.
 */
package com.eldezo.pipcamera.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startButtonShowsAfterThreeSeconds() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        View start = activity.findViewById(R.id.btnGetStart);
        assertEquals(View.GONE, start.getVisibility());
        // Advances the main-looper clock three seconds, running what was posted with a delay up to
        // then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void startWithPermissionsOpensDashboard() {
        // Granted before setup, so the start click needs no request and goes straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        activity.findViewById(R.id.btnGetStart).performClick();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionClosesSplash() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // No permission is granted in this test, so the click leads to a permission request.
        activity.findViewById(R.id.btnGetStart).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array holds zeros, which equal PERMISSION_GRANTED, so only the first
        // permission is refused; that single refusal must finish the activity.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensExitSheetThatCloseDismisses() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        activity.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The test expects the sheet's advertisement container to stay empty.
        assertEquals(0, ((android.view.ViewGroup) sheet.findViewById(R.id.rlAdvertisement)).getChildCount());
        sheet.findViewById(R.id.imgClose).performClick();
        assertFalse(sheet.isShowing());
        // Closing dismisses only the sheet; the splash keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dashboardOpensCamera() {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        activity.findViewById(R.id.btnCamera).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardHandsPickedPhotoToEditor() throws Exception {
        // A real 40 by 30 PNG in the cache, handed back as a file URI, so decoding can be checked
        // by width.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared so the width of 40 later can only come from the picked file.
        Methods.bmpTemp = null;
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        activity.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", pick.getType());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(40, Methods.bmpTemp.getWidth());
        assertEquals(StickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
