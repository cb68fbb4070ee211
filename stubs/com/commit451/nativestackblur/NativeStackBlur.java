// Replacement for the nativestackblur library (outside code, not served here): a box blur in Java.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /**
     * Returns a blurred copy: every pixel becomes the average of the pixels within radius of it,
     * first along each row, then along each column.
     */
    public static Bitmap process(Bitmap original, int radius) {
        // Pixels within radius weigh equally in this stub, unlike stack blur, which weights nearer
        // ones more.
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, w, h, radius, 1, w);
        blur(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of `lines` lines of `length` pixels, `step` apart, lines `lineStep` apart. */
    private static void blur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) line[i] = pixels[start + i * step];
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                int[] sum = new int[4];
                for (int k = from; k <= to; k++) {
                    for (int c = 0; c < 4; c++) sum[c] += (line[k] >>> (c * 8)) & 0xff;
                }
                int n = to - from + 1, pixel = 0;
                for (int c = 0; c < 4; c++) pixel |= (sum[c] / n) << (c * 8);
                pixels[start + i * step] = pixel;
            }
        }
    }
}
