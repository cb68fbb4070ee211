/*
 * Shows the shared Methods.bmpTemp and, on save, draws the typed text centred near its bottom
 * edge. The result goes as a JPEG into Constant.SAVED_IMG_PATH under a time-stamped name. A toast
 * reports the path or the failure.
 */
package com.eldezo.pipcamera.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.pipcamera.Common.Methods;
import com.eldezo.pipcamera.R;
import com.eldezo.pipcamera.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The last step: writes the typed text on the composed image and saves it as a JPEG.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivImage;
    private EditText etText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ivImage = findViewById(R.id.ivImage);
        etText = findViewById(R.id.etText);
        // bmpTemp must already hold the composed image when this screen opens.
        ivImage.setImageBitmap(Methods.bmpTemp);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A mutable copy, because Canvas needs one. bmpTemp itself stays unchanged, so saving
        // twice draws the text once on a fresh copy each time instead of stacking it.
        Bitmap bitmap = Methods.bmpTemp.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // A tenth of the width: a 1080-pixel-wide image gets 108-pixel text.
        paint.setTextSize(bitmap.getWidth() / 10f);
        // With centre alignment, x is the middle of the text. The baseline sits one text size
        // above the bottom; for 1080×1080 that is 1080 - 108 = 972, leaving room for descenders.
        new Canvas(bitmap).drawText(etText.getText().toString(), bitmap.getWidth() / 2f, bitmap.getHeight() - paint.getTextSize(), paint);
        ivImage.setImageBitmap(bitmap);

        File folder = new File(Constant.SAVED_IMG_PATH);
        // The result of mkdirs is not checked. If the folder is missing, the stream below fails
        // with an IOException and the failure toast shows.
        folder.mkdirs();
        // Named by the current millisecond; two saves in the same millisecond would write to the
        // same file.
        File file = new File(folder, "PIP_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100, the highest JPEG quality; the toast shows after compress returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }
}
