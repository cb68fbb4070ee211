// Replacement for the EasingInterpolator library (ShineButton's dependency, not served here).
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    /**
     * Ignores ease, unlike the library, which picks its curve from it.
     */
    public EasingInterpolator(Ease ease) {
    }

    /** Quartic ease-out, the only curve of Ease: fast at first, slowing to a stop at 1. */
    @Override
    public float getInterpolation(float input) {
        return 1 - (float) Math.pow(1 - input, 4);
    }
}
