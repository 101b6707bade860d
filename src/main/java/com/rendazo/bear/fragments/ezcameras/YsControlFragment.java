/*
 * Turns a touch on one of four direction buttons into a start command for that direction, and the
 * release or cancel of the touch into a stop command for the same direction. The serial is read
 * from the fragment arguments in onCreateView. Each command goes to EZOpenSDK on a new thread. The
 * bindings made in onCreateView are released in onDestroyView.
 */
package com.rendazo.bear.fragments.ezcameras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.rendazo.bear.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

/**
 * Pan and tilt of the camera named by the "device_serial" argument. Holding a direction button
 * turns the camera that way; releasing it stops the turn.
 */
public class YsControlFragment extends Fragment {

    /**
     * The channel YsCameraActivity also passes to setVideoLevel.
     */
    private static final int CAMERA_NO = 1;
    /**
     * The speed passed with each command; all four directions and the stop use the same value.
     */
    private static final int PTZ_SPEED = 1;

    private Unbinder unbinder;
    private String mDeviceSerial;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_control, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments must be set before the view is created or this line throws; a missing key
        // leaves the serial null.
        mDeviceSerial = getArguments().getString("device_serial");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnTouch({R.id.btn_ptz_up, R.id.btn_ptz_down, R.id.btn_ptz_left, R.id.btn_ptz_right})
    public boolean onPtzTouch(View view, MotionEvent event) {
        EZConstants.EZPTZCommand command;
        // Any view other than up, down or left falls through to right, so command is always
        // assigned.
        switch (view.getId()) {
            case R.id.btn_ptz_up:
                command = EZConstants.EZPTZCommand.EZPTZCommandUp;
                break;
            case R.id.btn_ptz_down:
                command = EZConstants.EZPTZCommand.EZPTZCommandDown;
                break;
            case R.id.btn_ptz_left:
                command = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                break;
            default:
                command = EZConstants.EZPTZCommand.EZPTZCommandRight;
                break;
        }
        // Only down, up and cancel send commands; move events are consumed without one, so sliding
        // a finger over the button does not send start again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                controlPtz(command, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                // Cancel is handled like up so the camera also gets a stop when the gesture ends
                // without a normal release.
                controlPtz(command, EZConstants.EZPTZAction.EZPTZActionSTOP);
                break;
        }
        // Returning true claims the gesture, which lets this view receive the later up or cancel
        // event.
        return true;
    }

    /**
     * The SDK call goes to the cloud, so it runs on its own thread; failures are only logged.
     */
    private void controlPtz(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        new Thread() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().controlPTZ(mDeviceSerial, CAMERA_NO, command, action, PTZ_SPEED);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
