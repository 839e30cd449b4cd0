// Stand-in for the camera recorder library's LensFacing, in the package BaseCameraActivity expects.
package com.galbeto.mirchi.camerarecorder;

public enum LensFacing {
    FRONT,
    BACK
}
