// Stand-in for CameraX core alpha (not served; a device/service is not rebuilt): a camera whose frame is the
// image file named by -Dbear.camera.image (no camera when unset). Bindings and shots are kept in LOG and printed.
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraX {
    /** What the app did with the camera: "bind BACK Preview", "shot BACK /path", ... */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static final List<UseCase> bound = new ArrayList<>();

    public enum LensFacing { FRONT, BACK }

    static void record(String entry) {
        LOG.add(entry);
        System.out.println("CameraX stand-in: " + entry);
    }

    /** The stand-in camera's frame, or null when the run gives none. */
    static File frame() {
        String path = System.getProperty("bear.camera.image");
        return path == null ? null : new File(path);
    }

    public static void unbindAll() {
        for (UseCase u : bound) record("unbind " + u.lensFacing + " " + u.getClass().getSimpleName());
        bound.clear();
    }

    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        for (UseCase u : useCases) {
            bound.add(u);
            record("bind " + u.lensFacing + " " + u.getClass().getSimpleName());
            u.onBind();
        }
    }

    public static String getCameraWithLensFacing(LensFacing lensFacing) throws CameraInfoUnavailableException {
        File f = frame();
        if (f == null || !f.isFile()) {
            throw new CameraInfoUnavailableException("no stand-in camera: bear.camera.image " + (f == null ? "unset" : f + " missing"));
        }
        return lensFacing.name();
    }
}
