// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): a shot re-encodes the stand-in
// camera's frame (-Dbear.camera.image) as JPEG into the app's file; no frame gives onError. Shots go to CameraX.LOG.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Lens facing only labels the log entries here, so either lens shoots the same image file; capture
 * mode only sets the JPEG quality, 100 for MAX_QUALITY and 90 otherwise, with no effect on
 * latency.
 */
public class ImageCapture extends UseCase {
    private final CaptureMode captureMode;

    public enum CaptureMode { MIN_LATENCY, MAX_QUALITY }

    public enum ImageCaptureError { UNKNOWN_ERROR, FILE_IO_ERROR }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(ImageCaptureError error, String message, Throwable cause);
    }

    public ImageCapture(ImageCaptureConfig config) {
        super(config.lensFacing);
        captureMode = config.captureMode;
    }

    public void takePicture(File file, Executor executor, OnImageSavedListener listener) {
        executor.execute(() -> {
            File frame = CameraX.frame();
            Bitmap bitmap = frame == null ? null : BitmapFactory.decodeFile(frame.getPath());
            if (bitmap == null) {
                CameraX.record("shot failed " + lensFacing + ": no frame (" + frame + ")");
                listener.onError(ImageCaptureError.UNKNOWN_ERROR, "no camera frame: " + frame, null);
                return;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, captureMode == CaptureMode.MAX_QUALITY ? 100 : 90, out);
            } catch (IOException e) {
                CameraX.record("shot failed " + lensFacing + ": " + e);
                listener.onError(ImageCaptureError.FILE_IO_ERROR, "cannot write " + file, e);
                return;
            }
            CameraX.record("shot " + lensFacing + " " + file);
            listener.onImageSaved(file);
        });
    }
}
