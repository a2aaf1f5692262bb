/*
 * Stand-in for the cropper library com.theartofdev.edmodo.cropper, which no registry here serves.
 * Only the guideline option that InsertBackgroundActivity passes to CropImage's builder.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines {
        /**
         * The library also has OFF and ON_TOUCH.
         */
        ON
    }

    private CropImageView() {
    }
}
