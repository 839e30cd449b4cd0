package com.galbeto.mirchi.model;

import java.io.Serializable;

/**
 * Start and end frame of the progress animation for one profile item.
 */
public class AnimationGap implements Serializable {
    private float start;
    private float end;

    public AnimationGap(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }
}
