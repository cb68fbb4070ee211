package com.eldezo.pipcamera.utils;

import android.os.Environment;

import com.eldezo.pipcamera.R;

public class Constant {
    /**
     * Folder the finished images are saved to and the gallery lists.
     */
    public static final String SAVED_IMG_PATH = Environment.getExternalStorageDirectory() + "/PIPCamera";

    /**
     * Frames and the masks cut to their windows, lined up by index.
     */
    public static final int[] frame = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    /**
     * Must have as many entries as frame, in the same order.
     */
    public static final int[] mask = {R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3};

    /**
     * Asset folders holding the built-in sticker categories.
     */
    public static final String[] default_cat_name = {"emoji", "love"};
}
