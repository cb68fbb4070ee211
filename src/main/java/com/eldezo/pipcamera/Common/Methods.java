/*
 * Static helpers shared by the screens. firebaseGetAdIds copies each top-level value of the
 * Firebase database into PreferenceManager, calling onLoading before the copy and onLoaded after
 * it. checkPermissions either reports at once or asks through a fragment that removes itself and
 * reports the answer. The remaining helpers subscribe to push messages, show a bottom sheet after
 * letting the caller set it up, and set a toolbar title. The screen to screen image is kept in the
 * static bmpTemp field.
 */
package com.eldezo.pipcamera.Common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldezo.pipcamera.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Helpers shared by the screens: the bitmap handed between them, Firebase, permissions, the bottom
 * sheet and the toolbar.
 */
public class Methods {

    /**
     * The image handed to the next screen; null tells StickerActivity to use the camera bytes.
     */
    public static Bitmap bmpTemp;

    /**
     * Asked for as one group; checkPermissions and the fragment both treat a single missing
     * permission as a refusal of the whole group.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface FirebaseListener {
        void onLoading(DataSnapshot snapshot);

        void onLoaded();
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }

    public interface BottomSheetDialogListener {
        void onCreated(BottomSheetDialog bottomSheetDialog);
    }

    /**
     * Reads the ad settings from Firebase and keeps each child's value under its key.
     */
    public static void firebaseGetAdIds(Activity activity, final FirebaseListener listener) {
        // Reads the database root once; later changes in Firebase do not reach the app until this
        // is called again.
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Gets the raw snapshot before anything is stored.
                listener.onLoading(snapshot);
                for (DataSnapshot child : snapshot.getChildren()) {
                    // String.valueOf turns a number such as 1 into "1", which getAdType can parse.
                    // A null value becomes "null". Keys absent from the snapshot keep their
                    // earlier stored values.
                    PreferenceManager.setString(child.getKey(), String.valueOf(child.getValue()));
                }
                // Called after every child is stored. apply updates the in-memory preferences at
                // once, so reads made here already see the new values.
                listener.onLoaded();
            }
        });
    }

    public static void firebaseNotification() {
        // Subscribes this device to the topic "all".
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks for them through a
     * headless fragment, and any refusal calls onDenied.
     */
    public static void checkPermissions(Activity activity, PermissionListener listener) {
        // The loop always checks all three permissions; any one that is missing leaves granted
        // false.
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
            return;
        }
        // The activity must be a FragmentActivity. commitNow attaches the fragment synchronously,
        // because a fragment must be attached before it can request permissions.
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        // The answer arrives in the fragment's onRequestPermissionsResult, which calls the
        // listener.
        fragment.requestPermissions(PERMISSIONS, 1);
    }

    public static class PermissionFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Removes itself first, so each request uses a new fragment and none is left behind.
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty result, as from an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    public static void bottomSheetDialog(Activity activity, int layout, BottomSheetDialogListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // The layout is a resource id, so its views exist before the listener runs.
        dialog.setContentView(layout);
        // Runs before show, so the listener can find the sheet's views and wire them, or dismiss
        // the sheet later.
        listener.onCreated(dialog);
        dialog.show();
    }

    public static void toolbar(Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The current layout must contain R.id.toolbar; otherwise findViewById returns null.
        toolbar.setTitle(title);
    }
}
