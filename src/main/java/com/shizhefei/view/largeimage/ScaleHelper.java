/*
 * Animates a scale change over time. startScale records the endpoints and a duration. Each
 * computeScrollOffset call then moves the current scale along the interpolator until the duration
 * has passed, at which point it snaps to the target.
 */
package com.shizhefei.view.largeimage;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

class ScaleHelper {
    private int duration;

    private Interpolator mInterpolator;

    private boolean mFinished = true;

    private long startTime;

    private float mScale;

    private float startScale;

    private float targetScale;

    private int startX;
    private int startY;

    /**
     * Duration grows with the zoom ratio m, the larger scale over the smaller, capped at 4. A
     * change from 1 to 2 gives 220 + sqrt(7200), about 304 ms. A ratio of 4 or more gives 220 +
     * 120 = 340 ms.
     */
    public void startScale(float oldScale, float newScale, int startX, int startY, Interpolator mInterpolator) {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.mInterpolator = mInterpolator;
        this.mScale = oldScale;
        this.startScale = oldScale;
        this.targetScale = newScale;
        this.startX = startX;
        this.startY = startY;
        float m;
        if (newScale > oldScale) {
            m = newScale / oldScale;
        } else {
            m = oldScale / newScale;
        }
        if (m > 4) {
            m = 4;
        }
        duration = (int) (220 + Math.sqrt(m * 3600));

        mFinished = false;
    }

    /**
     * Returns true while animating, including the call that reaches the target, and false on later
     * calls. Callers read getCurScale after a true result.
     */
    public boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }

        long systemClock = AnimationUtils.currentAnimationTimeMillis();
        long timePassed = systemClock - startTime;

        if (timePassed < duration) {
            float sc = mInterpolator.getInterpolation(timePassed / (float) duration);
            // Moves mScale to the interpolated fraction of the whole range from the start scale.
            mScale = startScale + ((targetScale - startScale) * sc);
        } else {
            mScale = targetScale;
            mFinished = true;
        }
        return true;
    }

    private boolean isFinished() {
        return mFinished;
    }

    public float getCurScale() {
        return mScale;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }
}
