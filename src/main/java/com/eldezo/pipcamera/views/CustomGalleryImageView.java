/*
 * Makes the view square: its height is measured under the same constraint as its width.
 */
package com.eldezo.pipcamera.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A gallery thumbnail: as tall as it is wide.
 */
public class CustomGalleryImageView extends AppCompatImageView {
    public CustomGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, so a
        // fixed-width grid column gives a square cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
