/*
 * Builds alert dialogs from plain settings. ConfirmDialog collects a title, message, button texts
 * and a listener, and show assembles an AlertDialog from them only when it is called. Setters
 * therefore affect only dialogs shown after them.
 */
package com.elnorex.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class CommonDialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /** A confirm dialog; the cancel button shows when it has a text or showCancelButton() was called. */
    public static class ConfirmDialog {
        private final Context context;
        private final String title;
        private final String content;
        private final String confirmText;
        /**
         * Null or empty text leaves the cancel button to depend on showCancelButton; any other
         * text both labels and enables it.
         */
        private String cancelText;
        private boolean cancelButton;
        /**
         * Optional: both button handlers check for null, so a dialog without a listener just
         * closes.
         */
        private ConfirmDialogListener listener;

        public ConfirmDialog(Context context, String title, String content, String confirmText) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.confirmText = confirmText;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void showCancelButton() {
            cancelButton = true;
        }

        public void setListener(ConfirmDialogListener listener) {
            this.listener = listener;
        }

        public void show(boolean cancelable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, (dialog, which) -> {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    });
            // Example: showCancelButton() with no cancel text gives the default negative label,
            // and setCancelText("No") alone also adds the button, labelled "No".
            if (cancelButton || !TextUtils.isEmpty(cancelText)) {
                builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
            }
            builder.show();
        }

        /**
         * Same as show(cancelable).
         */
        public void showDialog(boolean cancelable) {
            show(cancelable);
        }
    }
}
