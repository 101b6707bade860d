// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): no camera to query.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message) {
        super(message);
    }
}
