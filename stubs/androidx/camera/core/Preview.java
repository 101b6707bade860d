// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): once bound with a camera
// present (-Dbear.camera.image), hands the listener a SurfaceTexture of the target size.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.util.Size;

import java.io.File;

public class Preview extends UseCase {
    private final Size size;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        super(config.lensFacing);
        size = config.targetResolution;
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static class PreviewOutput {
        private final SurfaceTexture texture;

        PreviewOutput(SurfaceTexture texture) { this.texture = texture; }

        public SurfaceTexture getSurfaceTexture() { return texture; }
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener l) {
        listener = l;
    }

    @Override
    void onBind() {
        File f = CameraX.frame();
        if (f == null || !f.isFile() || listener == null) {
            CameraX.record("no preview output: no camera frame or listener");
            return;
        }
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        listener.onUpdated(new PreviewOutput(texture));
    }
}
