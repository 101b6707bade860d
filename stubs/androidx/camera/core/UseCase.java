// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): a use case on one lens.
package androidx.camera.core;

public abstract class UseCase {
    final CameraX.LensFacing lensFacing;

    UseCase(CameraX.LensFacing lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** Called once the use case is bound to a lifecycle. */
    void onBind() { }
}
