// Stand-in for the EZVIZ SDK's EZPlayer (not served; a device/service is not rebuilt): live view of a
// StandInCamera. Playing needs the camera online and its verify code; the "stream" is the camera's image file,
// drawn on the surface, returned by capturePicture and copied by local recording. Calls go to StandInCamera.CALLS.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EZPlayer {
    private final StandInCamera camera;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder holder;
    private String verifyCode;
    private boolean playing;
    private boolean talking;
    private String recordFile;

    EZPlayer(StandInCamera camera, int cameraNo) {
        this.camera = camera;
        this.cameraNo = cameraNo;
    }

    private void record(String call) {
        StandInCamera.record("player " + camera.serial + "/" + cameraNo + " " + call);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
        if (playing) draw();
        return true;
    }

    public void setPlayVerifyCode(String code) {
        record("setPlayVerifyCode " + code);
        verifyCode = code;
    }

    /** Answers after the caller's current main-loop task, as the verify code may be set right after. */
    public boolean startRealPlay() {
        record("startRealPlay");
        new Handler(Looper.getMainLooper()).post(() -> {
            int error = !camera.online ? StandInCamera.ERROR_OFFLINE
                    : !camera.verifyCode.equals(verifyCode) ? StandInCamera.ERROR_VERIFY_CODE : 0;
            playing = error == 0;
            record(playing ? "playing" : "play failed " + error);
            if (playing) draw();
            if (handler != null) {
                handler.obtainMessage(playing ? EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS
                        : EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, error, 0).sendToTarget();
            }
        });
        return true;
    }

    public boolean stopRealPlay() {
        record("stopRealPlay");
        boolean was = playing;
        playing = false;
        return was;
    }

    private void draw() {
        Bitmap frame = BitmapFactory.decodeFile(camera.imagePath);
        Canvas canvas = holder == null || frame == null ? null : holder.lockCanvas();
        if (canvas == null) return;
        canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * No sound is played here: the call is only recorded, and the result is whether live view is
     * playing. The SDK's openSound turns on the audio of the live stream.
     */
    public boolean openSound() {
        record("openSound");
        return playing;
    }

    public boolean closeSound() {
        record("closeSound");
        return playing;
    }

    public Bitmap capturePicture() {
        record("capturePicture");
        return playing ? BitmapFactory.decodeFile(camera.imagePath) : null;
    }

    /**
     * No microphone or audio link is opened: talking only copies the playing flag. The SDK's
     * startVoiceTalk starts two-way talk with the device.
     */
    public boolean startVoiceTalk() {
        record("startVoiceTalk");
        talking = playing;
        return talking;
    }

    public boolean stopVoiceTalk() {
        record("stopVoiceTalk");
        boolean was = talking;
        talking = false;
        return was;
    }

    public boolean startLocalRecordWithFile(String path) {
        record("startLocalRecordWithFile " + path);
        if (!playing) return false;
        try {
            File out = new File(path);
            out.getParentFile().mkdirs();
            Files.copy(new File(camera.imagePath).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            record("record failed: " + e);
            return false;
        }
        recordFile = path;
        return true;
    }

    public boolean stopLocalRecord() {
        record("stopLocalRecord " + recordFile);
        boolean was = recordFile != null;
        recordFile = null;
        return was;
    }
}
