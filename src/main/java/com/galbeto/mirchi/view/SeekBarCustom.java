/*
 * Wraps SeekBar with max 1 so it has only two positions, and adapts the platform listener to a
 * one-method interface that reports the new position.
 */
package com.galbeto.mirchi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Two-stop slider (positions 0 and 1). Its listener hears only changes made by the user, not
 * setProgress calls.
 */
public class SeekBarCustom extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(SeekBarCustom view, int value);
    }

    public SeekBarCustom(Context context) {
        super(context);
        setMax(1);
    }

    public SeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(1);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // This replaces any platform listener set earlier; the start and stop tracking callbacks
        // are ignored.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser filter drops progress set from code; a null listener is tolerated.
                if (fromUser && listener != null) {
                    listener.onOnSeekBarValueChange(SeekBarCustom.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Rounds to the nearest stop.
     */
    public void setProgress(double progress) {
        // Math.round rounds halves up, so 0.4 gives 0 and 0.5 gives 1; the int cast then selects
        // SeekBar's setProgress(int).
        setProgress((int) Math.round(progress));
    }
}
