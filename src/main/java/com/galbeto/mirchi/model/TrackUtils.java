package com.galbeto.mirchi.model;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Finds the first video or audio track of a MediaExtractor, selects it and returns its index, or
 * -1 when there is none.
 */
public class TrackUtils {

    private TrackUtils() {
    }

    public static int selectVideoTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "video/");
    }

    public static int selectAudioTrack(MediaExtractor extractor) {
        return selectTrack(extractor, "audio/");
    }

    private static int selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }
}
