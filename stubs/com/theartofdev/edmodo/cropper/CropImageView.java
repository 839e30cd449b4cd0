// Stand-in for the Android-Image-Cropper view: only its guideline names, as CropImage's builder takes them
// (the stand-in CropImageActivity has no crop UI).
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
