/*
 * Holds the SimpleDateFormat patterns offered for dates, plus two helpers: one formats the current
 * moment with a pattern in the device locale, and the other shows a short toast.
 */
package com.talmelin.diary.secretdiarywhithlock.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class darGlobal {
    /**
     * The default pattern, which darSessionManager returns when no format has been saved: a
     * two-digit day, short month name and four-digit year.
     */
    public static final String displayformatDate = "dd MMM yyyy";
    public static final String custom_sdf1 = "dd/MM/yyyy";
    public static final String custom_sdf2 = "MM/dd/yyyy";
    public static final String custom_sdf3 = "yyyy/MM/dd";
    public static final String custom_sdf4 = "dd-MM-yyyy";
    public static final String custom_sdf5 = "MM-dd-yyyy";
    public static final String custom_sdf6 = "yyyy-MM-dd";
    public static final String custom_sdf7 = "dd.MM.yyyy";
    public static final String custom_sdf8 = "dd MMMM yyyy";
    public static final String custom_sdf9 = "MMM dd, yyyy";
    public static final String custom_sdf10 = "MMMM dd, yyyy";
    public static final String custom_sdf11 = "EEE, dd MMM yyyy";
    public static final String custom_sdf12 = "EEEE, dd MMMM yyyy";
    public static final String custom_sdf13 = "dd/MM/yy";
    public static final String custom_sdf14 = "yyyy.MM.dd";

    public static String getCurrentDate(String format) {
        // Builds a new formatter on each call, so no formatter is shared between threads; a
        // pattern with an unknown letter throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
