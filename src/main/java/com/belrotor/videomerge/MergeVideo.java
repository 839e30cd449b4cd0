/*
 * Wraps three EpEditor operations (demux, reverse and two-clip merge) as static calls, and builds
 * timestamped output paths under external storage. Each operation passes a listener whose
 * callbacks only write to the log. These methods return void, so callers get no success, failure
 * or progress result back.
 */
package com.belrotor.videomerge;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class MergeVideo {
    private static final String TAG="MergeVideo";

    /**
     * Requests an MP4 demux of inputPath into outputPath; the outcome shows only in the log.
     */
    public static void demuxerVideos(String inputPath, String outputPath) {

        EpEditor.demuxer(inputPath, outputPath, EpEditor.Format.MP4, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("Status","Success");
            }

            @Override
            public void onFailure() {
                Log.e(TAG,"onFailure: ");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("Progress Reverse ",""+ progress);

            }
        });


    }

    /**
     * Both boolean flags go to EpEditor.reverse unchanged; progress is logged under the same tag
     * as in demuxerVideos.
     */
    public static void reverseVideos(String inputPath, String outputPath) {
        EpEditor.reverse(inputPath, outputPath, true, false,  new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("Status","Success");
            }

            @Override
            public void onFailure() {
                Log.e(TAG,"onFailure: ");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("Progress Reverse ",""+ progress);

            }
        });


    }

    /**
     * Clips are merged in list order, inputPath1 first, into a fixed 720x1280 output at frame rate
     * 25 and bitRate 10, whatever the sizes of the sources.
     */
    public static void mergeVideos(String inputPath1, String inputPath2, String outputPath) {
        ArrayList<EpVideo> epVideos = new ArrayList<>();
        epVideos.add(new EpVideo(inputPath1));
        epVideos.add(new EpVideo(inputPath2));

        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
        outputOption.setWidth(720);
        outputOption.setHeight(1280);
        outputOption.frameRate = 25;
        outputOption.bitRate = 10;
        EpEditor.merge(epVideos, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("Status","Success");
            }

            @Override
            public void onFailure() {
                Log.e(TAG,"onFailure: ");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("Progress Merge ",""+ progress);

            }
        });
    }

    /**
     * Builds root + separator + current epoch millis + "_VID.mp4"; two calls within the same
     * millisecond give the same path.
     */
    public static String getVideoFilePath() {
        return getAndroidMoviesFolder().getAbsolutePath() + File.separator + System.currentTimeMillis() + "_VID.mp4";
    }

    /**
     * Returns the external storage root itself, not a movies subfolder.
     */
    public static File getAndroidMoviesFolder() {
        return Environment.getExternalStorageDirectory();
    }

}
