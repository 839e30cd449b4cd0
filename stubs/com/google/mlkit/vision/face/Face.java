// Stand-in for an ML Kit detected face (the app only counts them).
package com.google.mlkit.vision.face;

public class Face {
}
