package com.rendazo.bear.utils;

import com.vondear.rxtools.view.RxToast;

/**
 * 吐丝工具类，方便调用
 */
public class MyToastUtils extends RxToast {

}
