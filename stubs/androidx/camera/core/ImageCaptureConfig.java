// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): capture settings.
package androidx.camera.core;

/**
 * Keeps only lens and capture mode, where CameraX's builder also takes rotation, flash and other
 * settings.
 */
public class ImageCaptureConfig {
    final CameraX.LensFacing lensFacing;
    final ImageCapture.CaptureMode captureMode;

    private ImageCaptureConfig(Builder b) {
        lensFacing = b.lensFacing;
        captureMode = b.captureMode;
    }

    public static class Builder {
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        private ImageCapture.CaptureMode captureMode = ImageCapture.CaptureMode.MIN_LATENCY;

        public Builder setLensFacing(CameraX.LensFacing l) { lensFacing = l; return this; }

        public Builder setCaptureMode(ImageCapture.CaptureMode m) { captureMode = m; return this; }

        public ImageCaptureConfig build() { return new ImageCaptureConfig(this); }
    }
}
