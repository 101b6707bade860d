// Stand-in for RxTools (not served by any registry): short plain toasts on the context given to RxTool.init.
package com.vondear.rxtools.view;

import android.widget.Toast;

import com.vondear.rxtools.RxTool;

public class RxToast {
    public static void showToast(String text) {
        Toast.makeText(RxTool.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void success(String text) {
        showToast(text);
    }

    public static void error(String text) {
        showToast(text);
    }

    public static void warning(String text) {
        showToast(text);
    }
}
