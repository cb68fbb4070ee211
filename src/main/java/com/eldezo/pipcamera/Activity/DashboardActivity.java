/*
 * The start screen. Its buttons open the camera screen, or the system picker for any image type. A
 * picked photo is decoded into the shared Methods.bmpTemp before the editor opens, so the editor
 * reads it from there and not from the Intent.
 */
package com.eldezo.pipcamera.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The two ways into the editor: the camera screen, or a photo picked from the device's gallery and
 * handed on in Methods.bmpTemp.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that marks the picker's result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.btnCamera).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCamera:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btnGallery:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of any other request, and a cancelled pick, are ignored, so nothing is decoded
        // or opened.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK) return;
        // A missing file comes back as FileNotFoundException, an IOException, so it shows the
        // toast and the editor is not opened.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // BitmapFactory returns null for data it cannot decode, and that null is stored too.
            Methods.bmpTemp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Opened only after bmpTemp holds the picked photo.
        startActivity(new Intent(this, StickerActivity.class));
    }
}
