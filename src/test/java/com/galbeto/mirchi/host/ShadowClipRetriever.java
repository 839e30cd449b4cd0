package com.galbeto.mirchi.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The host's media decoder: Robolectric's retriever knows only frames a test adds by hand, so a clip recorded on
 * this device (a file at the data source's path) gives a frame as a phone's decoder would. The camera stand-in
 * records no picture, so the frame is one flat grey.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowClipRetriever extends ShadowMediaMetadataRetriever {
    private File clip;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        clip = new File(path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        if (frame == null && clip != null && clip.length() > 0) {
            frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        return frame;
    }
}
