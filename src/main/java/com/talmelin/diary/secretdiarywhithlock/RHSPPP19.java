/*
 * Lets the user set or change the PIN. The title follows the static isFromChangePassword flag.
 * Save rejects entries shorter than four characters with a toast; otherwise it stores the PIN,
 * turns the PIN lock on, clears the flag and closes.
 */
package com.talmelin.diary.secretdiarywhithlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmelin.diary.secretdiarywhithlock.utils.darGlobal;
import com.talmelin.diary.secretdiarywhithlock.utils.darSessionManager;

public class RHSPPP19 extends AppCompatActivity {
    /**
     * Static, so whoever starts this screen sets it beforehand; only a successful save clears it,
     * so backing out leaves it as it was.
     */
    public static boolean isFromChangePassword = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daractivity_pin);

        TextView tv_pinTitle = findViewById(R.id.tv_pinTitle);
        final EditText et_pin = findViewById(R.id.et_pin);
        Button btn_savePin = findViewById(R.id.btn_savePin);

        tv_pinTitle.setText(isFromChangePassword ? R.string.change_pin : R.string.set_pin);
        btn_savePin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = et_pin.getText().toString();
                // Only length is checked here; a three-character entry such as "123" shows the
                // toast and keeps the screen open.
                if (pin.length() < 4) {
                    darGlobal.showToastMessage(RHSPPP19.this, getString(R.string.pin_must_4_digits));
                    return;
                }
                darSessionManager sessionManager = new darSessionManager(RHSPPP19.this);
                sessionManager.savePin(pin);
                sessionManager.savePinLock(true);
                isFromChangePassword = false;
                finish();
            }
        });
    }
}
