// Stand-in for the Fast Android Networking error passed to DownloadListener.onError.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
