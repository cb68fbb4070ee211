package com.eldezo.pipcamera.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldezo.pipcamera.adapter.PagerDataAdapter;
import com.eldezo.pipcamera.utils.Utils;

/**
 * Pages through the saved images, from the one at "position" in the gallery's sorted list.
 */
public class ImageView_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        setContentView(viewPager);
        // Pages over whatever Utils.IMAGE_GALLERY holds when this screen is created.
        viewPager.setAdapter(new PagerDataAdapter(this, Utils.IMAGE_GALLERY));
        // With no "position" extra the pager opens at the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
