package com.rendazo.bear.utils;

import android.content.Context;

import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

/**
 * 对话框
 */
public class MyDailogUtils {

    /**
     * A sure/cancel dialog with the given texts; both buttons close it until the caller sets its
     * own listeners.
     */
    public static RxDialogSureCancel createReverseCanSureCancelDialog(Context context, String title, String content,
                                                                      String sure, String cancel) {
        RxDialogSureCancel dialog = new RxDialogSureCancel(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.getSureView().setText(sure);
        dialog.getCancelView().setText(cancel);
        dialog.setSureListener(v -> dialog.cancel());
        dialog.setCancelListener(v -> dialog.cancel());
        return dialog;
    }
}
