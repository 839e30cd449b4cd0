package com.galbeto.mirchi.utils;

import android.view.animation.Interpolator;

/**
 * Damped bounce: the value overshoots 1 and settles on it. A smaller amplitude damps faster, a
 * higher frequency bounces more often.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
