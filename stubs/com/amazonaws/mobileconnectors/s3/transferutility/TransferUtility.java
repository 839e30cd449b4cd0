// Stand-in for the AWS S3 TransferUtility: upload() sends the file on a background thread as
// PUT <Constant.BASE_URL>s3/<bucket>/<key> (raw bytes) to the backend replacement and reports
// IN_PROGRESS, progress, then COMPLETED, or onError and FAILED, to the listener on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.galbeto.mirchi.utils.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Upload ids count from 1 across all instances. The client, context and ACL are ignored, though
 * the AWS library applies the ACL to the stored object. Events are posted to the main thread, so a
 * listener set right after a main-thread upload() still gets them all. A non-2xx answer gives
 * onError, then FAILED.
 */
public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder s3Client(AmazonS3Client s3) {
            return this;
        }

        public Builder context(Context context) {
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility();
        }
    }

    public TransferObserver upload(String bucket, String key, File file, CannedAccessControlList acl) {
        TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement(), key);
        String url = Constant.BASE_URL + "s3/" + Uri.encode(bucket) + "/" + Uri.encode(key);
        new Thread(() -> put(observer, url, file), "s3-upload-" + observer.getId()).start();
        return observer;
    }

    private static void put(TransferObserver o, String url, File file) {
        long total = file.length();
        post(o, l -> l.onStateChanged(o.getId(), TransferState.IN_PROGRESS));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            c.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    long now = sent;
                    post(o, l -> l.onProgressChanged(o.getId(), now, total));
                }
            }
            int code = c.getResponseCode();
            c.disconnect();
            if (code / 100 != 2) {
                throw new IOException("upload failed: HTTP " + code);
            }
            post(o, l -> l.onStateChanged(o.getId(), TransferState.COMPLETED));
        } catch (Exception e) {
            post(o, l -> l.onError(o.getId(), e));
            post(o, l -> l.onStateChanged(o.getId(), TransferState.FAILED));
        }
    }

    private interface Event {
        void send(TransferListener l);
    }

    private static void post(TransferObserver o, Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (o.listener != null) {
                event.send(o.listener);
            }
        });
    }
}
