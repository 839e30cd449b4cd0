// Stand-in for the Fast Android Networking download request: startDownload() fetches the URL on a
// background thread into dirPath/fileName (written as fileName.part, renamed when complete) and
// reports progress and completion or error on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each startDownload runs on its own new thread at once and ignores the priority. The total is -1
 * when the server sends no length. On any failure, including a non-2xx code or a failed rename,
 * the .part file is deleted before onError.
 */
public class ANRequest {
    private final DownloadBuilder builder;
    private DownloadProgressListener progressListener;

    public static class DownloadBuilder {
        final String url, dirPath, fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        new Thread(() -> download(listener), "download").start();
    }

    private void download(DownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File dir = new File(builder.dirPath);
        File part = new File(dir, builder.fileName + ".part");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(builder.url).openConnection();
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("download failed: HTTP " + code);
            }
            long total = c.getContentLengthLong();
            long done = 0;
            dir.mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = done;
                    if (progressListener != null) {
                        main.post(() -> progressListener.onProgress(now, total));
                    }
                }
            }
            c.disconnect();
            if (!part.renameTo(new File(dir, builder.fileName))) {
                throw new IOException("cannot write " + builder.fileName);
            }
            main.post(listener::onDownloadComplete);
        } catch (Exception e) {
            part.delete();
            main.post(() -> listener.onError(new ANError(e.toString(), e)));
        }
    }
}
