/*
 * Holds camera 0 open while the preview surface exists, turns the preview to the display, and
 * keeps the chosen frame drawn over it. The last frame index is restored from preferences at
 * start. The shutter asks for a JPEG, and onPictureTaken packs the bytes, the rotation, the cover
 * sizes and the frame index into StickerActivity before opening it. Because camera is set only in
 * surfaceCreated, the shutter and surfaceDestroyed rely on the surface already having been
 * created.
 */
package com.eldezo.pipcamera.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.adapter.FrameGridAdapter;
import com.eldezo.pipcamera.camera.ImageParameters;
import com.eldezo.pipcamera.utils.Constant;
import com.eldezo.pipcamera.utils.Utils;

import java.io.IOException;

/**
 * The camera screen: the preview with the chosen frame over it, the frame picker, and the shutter
 * that hands the picture to StickerActivity.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * The first camera the Camera API lists; both opening the camera and the rotation lookup use
     * this id.
     */
    private static final int CAMERA_ID = 0;
    private Camera camera;
    private SurfaceView surfaceView;
    private ImageView ivFrame;
    /**
     * Index into Constant.frame of the frame now shown; it is sent on with the picture.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        surfaceView = findViewById(R.id.surfaceView);
        ivFrame = findViewById(R.id.ivFrame);
        // The camera opens and closes with this surface through the callbacks below, not with the
        // activity's lifecycle.
        surfaceView.getHolder().addCallback(this);

        RecyclerView rvFrame = findViewById(R.id.rvFrame);
        rvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrame.setAdapter(new FrameGridAdapter(this, Constant.frame));
        // Restores the saved index, or 0 when none is saved. It must be 0 to 2, because setFrame
        // indexes the three-entry Constant.frame.
        setFrame(Utils.getIntegerFromUserDefaults(this, "frame_position"));

        findViewById(R.id.btnCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the JPEG callback, so onPictureTaken receives the
                // compressed picture.
                camera.takePicture(null, null, MainActivity.this);
            }
        });
    }

    /**
     * Only shows and remembers the frame; it does not store the index in preferences.
     */
    public void setFrame(int position) {
        this.position = position;
        ivFrame.setImageResource(Constant.frame[position]);
    }

    /**
     * Degrees the camera's picture must turn to stand upright on the display as it is held now.
     */
    private int getRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CAMERA_ID, info);
        // Display rotation is a constant from 0 to 3, so degrees is 0, 90, 180 or 270.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera mirrors, so its angles add. For example, orientation 270 held at 90
            // gives (270 + 90) % 360 = 0.
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 keeps the result positive before the modulo. For example, orientation 90 held
        // at 270 gives (90 - 270 + 360) % 360 = 180, not -180.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opened on every surface creation and released in surfaceDestroyed, so each open has a
        // matching release.
        camera = Camera.open(CAMERA_ID);
        try {
            // A failure here is only printed; the orientation is still set and the preview still
            // started.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This turns only the on-screen preview, not the JPEG, which is why getRotation is sent
        // again with the picture.
        camera.setDisplayOrientation(getRotation());
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Preview is stopped before release; after this the camera field refers to a released
        // camera until the surface is created again.
        camera.stopPreview();
        camera.release();
    }

    /**
     * The cover is the part of the preview beyond the square picture, split between its two ends.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        ImageParameters imageParameters = new ImageParameters();
        imageParameters.mIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Half the extra length on the long side. For a 1080×1920 portrait surface, mCoverHeight
        // is (1920 - 1080) / 2 = 420 and mCoverWidth is max(0, -420) = 0.
        imageParameters.mCoverHeight = Math.max(0, (surfaceView.getHeight() - surfaceView.getWidth()) / 2);
        imageParameters.mCoverWidth = Math.max(0, (surfaceView.getWidth() - surfaceView.getHeight()) / 2);
        // The picture goes into StickerActivity through a static call rather than the Intent, so
        // it must happen before startActivity.
        StickerActivity.getdata(getRotation(), data, imageParameters, position);
        // Cleared so that a gallery photo left from an earlier pick is not taken in place of the
        // camera bytes.
        Methods.bmpTemp = null;
        startActivity(new Intent(this, StickerActivity.class));
    }
}
