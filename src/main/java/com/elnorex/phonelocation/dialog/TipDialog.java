/*
 * Shows a message with a single dismiss button; setContent must be called before show for a
 * message to appear.
 */
package com.elnorex.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog {
    private final Context context;
    private String content;

    public TipDialog(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void show() {
        // A null click listener lets the button simply close the dialog.
        new AlertDialog.Builder(context).setMessage(content).setPositiveButton("知道了", null).show();
    }
}
