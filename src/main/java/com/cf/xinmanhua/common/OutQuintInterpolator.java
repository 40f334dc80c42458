/*
 * Quintic ease-out curve mapping t to (t-1)^5 + 1, so 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package com.cf.xinmanhua.common;

import android.view.animation.Interpolator;

class OutQuintInterpolator implements Interpolator {
    OutQuintInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return ((((t * t) * t) * t) * t) + 1.0f;
    }
}
