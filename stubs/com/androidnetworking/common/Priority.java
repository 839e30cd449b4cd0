// Stand-in for the Fast Android Networking request priorities (the stand-in downloader runs every request at once).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
