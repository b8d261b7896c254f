/*
 * displayProgressDialog returns a spinner dialog that back and outside taps cannot close, and it
 * does not show it, so callers must show it and later close it through dismissDialog.
 * showMsgDialog shows a titled message whose OK button only closes it.
 */
package com.talmelin.diary.secretdiarywhithlock.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class darDialogUtils {

    public static Dialog displayProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    public static void showMsgDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
