// Stand-in for the ML Kit face detector: answers from the image, finding one "face" unless the image is
// (nearly) one flat colour, judged by the colour variance of a 16x16 copy.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    public Task<List<Face>> process(InputImage image) {
        Bitmap small = Bitmap.createScaledBitmap(image.getBitmapInternal(), 16, 16, true);
        double[] sum = new double[3], sumSq = new double[3];
        for (int i = 0; i < 256; i++) {
            int p = small.getPixel(i % 16, i / 16);
            int[] rgb = {Color.red(p), Color.green(p), Color.blue(p)};
            for (int c = 0; c < 3; c++) {
                sum[c] += rgb[c];
                sumSq[c] += rgb[c] * rgb[c];
            }
        }
        double variance = 0;
        for (int c = 0; c < 3; c++) {
            variance += sumSq[c] / 256 - (sum[c] / 256) * (sum[c] / 256);
        }
        List<Face> faces = new ArrayList<>();
        if (variance > 100) {
            faces.add(new Face());
        }
        return Tasks.forResult(faces);
    }

    /** This stand-in holds no native detector, so there is nothing to free. */
    public void close() {
    }
}
