package com.eldezo.pipcamera.camera;

/**
 * How the camera screen was laid out when the picture was taken: its orientation and the size of
 * the cover that hides the preview beyond the square picture.
 */
public class ImageParameters {
    public boolean mIsPortrait;
    /**
     * Each cover is half the excess of one preview side over the other, in pixels; the shorter
     * side's cover is 0.
     */
    public int mCoverHeight, mCoverWidth;
}
