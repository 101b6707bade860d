// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): preview settings.
package androidx.camera.core;

import android.util.Size;

/**
 * Keeps only lens and target size, defaulting to 640x480, where CameraX's builder also takes
 * rotation and other settings.
 */
public class PreviewConfig {
    final CameraX.LensFacing lensFacing;
    final Size targetResolution;

    private PreviewConfig(Builder b) {
        lensFacing = b.lensFacing;
        targetResolution = b.targetResolution;
    }

    public static class Builder {
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        private Size targetResolution = new Size(640, 480);

        public Builder setLensFacing(CameraX.LensFacing l) { lensFacing = l; return this; }

        public Builder setTargetResolution(Size s) { targetResolution = s; return this; }

        public PreviewConfig build() { return new PreviewConfig(this); }
    }
}
