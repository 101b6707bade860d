/*
 * Small static helpers: strict checking of a date string, formatting a count of seconds as clock
 * time or as full date-time, opening the dialer for a number, and copying text to the clipboard
 * with a success toast. Each method stands alone and shares no state.
 */
package com.rendazo.bear.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {
    /**
     * Returns true only if the string parses under the pattern; non-lenient mode makes
     * out-of-range fields such as month 13 fail instead of rolling over.
     */
    public static boolean isValidDate(String dateString, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            simpleDateFormat.setLenient(false);
            simpleDateFormat.parse(dateString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 时间戳转时分秒
     *
     * @param time 秒
     */
    public static String mm2hsm(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        int seconds = Integer.parseInt(time);
        // Multiplying by 1000L widens to long first, so large second counts don't overflow int;
        // for example "3661" gives 01:01:01 when the default zone is UTC.
        Date date = new Date(seconds * 1000L);
        return simpleDateFormat.format(date);

    }

    /**
     * @param time 秒
     */
    public static String yy2mm(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        int seconds = Integer.parseInt(time);
        Date date = new Date(seconds * 1000L);
        return simpleDateFormat.format(date);

    }

    public static void call(Context context,String mobile){
        // Underscores become commas, which dial strings treat as pauses; ACTION_DIAL only fills in
        // the dialer and places no call.
        String mb = mobile.replace("_", ",");
        Intent intent;
        intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mb));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    public static void copyText(Context context,String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        MyToastUtils.success("复制成功");
    }


}
