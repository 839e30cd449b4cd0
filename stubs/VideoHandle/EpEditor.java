// Stand-in for EpMedia's EpEditor (package VideoHandle), which edits video with ffmpeg. There is no
// encoder here: each operation copies its (first) input to the output path unchanged, reports progress
// 1 and onSuccess, or onFailure when the copy fails.
package VideoHandle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EpEditor {
    public enum Format {MP4}

    public static class OutputOption {
        final String outPath;
        public int frameRate;
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
        }

        public void setHeight(int height) {
        }
    }

    public static void demuxer(String inputPath, String outputPath, Format format, OnEditorListener listener) {
        copy(inputPath, outputPath, listener);
    }

    public static void reverse(String inputPath, String outputPath, boolean videoReverse, boolean audioReverse, OnEditorListener listener) {
        copy(inputPath, outputPath, listener);
    }

    public static void merge(List<EpVideo> videos, OutputOption outputOption, OnEditorListener listener) {
        copy(videos.isEmpty() ? null : videos.get(0).path, outputOption.outPath, listener);
    }

    private static void copy(String from, String to, OnEditorListener listener) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            listener.onFailure();
            return;
        }
        listener.onProgress(1f);
        listener.onSuccess();
    }
}
