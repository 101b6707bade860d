// Stand-in for Android Image Cropper (not served by any registry): the option values callers pass.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /** Guidelines over a crop frame; the stand-in crops without a frame, so there are none to show. */
    public enum Guidelines {OFF, ON}

    /** OVAL leaves the corners outside the inscribed circle transparent. */
    public enum CropShape {RECTANGLE, OVAL}
}
