/*
 * Shows a consent prompt with two buttons and reports the choice to the listener; setListener must
 * be called before show because both button handlers call the listener directly.
 */
package com.elnorex.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AgreementDialog {
    public interface AgreementDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private AgreementDialogListener listener;

    public AgreementDialog(Context context) {
        this.context = context;
    }

    public void setListener(AgreementDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The dialog is cancelable by default, so dismissing it without pressing a button calls
        // neither listener method.
        new AlertDialog.Builder(context).setMessage("注册即表示您同意《用户协议》和《隐私政策》")
                .setPositiveButton("同意", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("不同意", (dialog, which) -> listener.onCancel()).show();
    }
}
