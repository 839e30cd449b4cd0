/*
 * Static helpers that open a local media file with MediaExtractor, pick a track through
 * TrackUtils, and read one value from that track's MediaFormat. Each method releases its extractor
 * on every path and turns any exception into a return value of 0.
 */
package com.galbeto.mirchi.model;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class VideoUitls {

  private VideoUitls() {
  }

  /**
   * @param videoFilePath Local video file path
   * @return The video duration microseconds.
   */
  public static long getDuration(String videoFilePath) {
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(videoFilePath);

      // Falls back to the audio track when no video track is found, so an audio-only file still
      // reports a duration; -1 from both lookups means there is no usable track.
      int videoTrackIndex = TrackUtils.selectVideoTrack(extractor);
      if (videoTrackIndex == -1) {
        videoTrackIndex = TrackUtils.selectAudioTrack(extractor);
        if (videoTrackIndex == -1) {
          extractor.release();
          return 0;
        }
      }

      MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
      // Stays 0 when the track format carries no duration key.
      long duration = 0;
      if( format.containsKey( MediaFormat.KEY_DURATION)){
        duration = format.getLong( MediaFormat.KEY_DURATION);
      }

      extractor.release();
      return duration;
    } catch (Exception e) {
      extractor.release();
      return 0;
    }
  }

  /**
   * @param videoFilePath Local video file path
   * @return The audio channel count, or 0 if there is no audio track.
   */
  public static int getChannelCount(String videoFilePath) {
    MediaExtractor extractor = new MediaExtractor();
    try {
      extractor.setDataSource(videoFilePath);

      int audioTrackIndex = TrackUtils.selectAudioTrack(extractor);
      if (audioTrackIndex == -1) {
        extractor.release();
        return 0;
      }

      MediaFormat format = extractor.getTrackFormat(audioTrackIndex);

      // Assumes one channel when the audio format omits the channel count, while 0 is reserved for
      // the no-track and error cases.
      int channelCount = 1;
      if( format.containsKey( MediaFormat.KEY_CHANNEL_COUNT)){
        channelCount = format.getInteger( MediaFormat.KEY_CHANNEL_COUNT);
      }

      extractor.release();
      return channelCount;
    } catch (Exception e) {
      extractor.release();
      return 0;
    }
  }
}
