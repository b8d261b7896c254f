/*
 * Shows the privacy policy text from string resources in a dialog whose OK button, having no
 * listener, only closes it.
 */
package com.talmelin.diary.secretdiarywhithlock.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.talmelin.diary.secretdiarywhithlock.R;

public class MyPolicy {

    public static void showPolicy(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
