/*
 * Shows a non-cancelable consent dialog whose message holds two clickable phrases. show builds the
 * spanned text, and link attaches a span to each phrase that opens ProtocolActivity with a type
 * number. The two buttons report agree or refuse to the listener, which must be set before show.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.ProtocolActivity;

public class ProtocolDialog {
    public interface ProtocolDialogListener {
        void onAgree();

        void onRefuse();
    }

    private final Activity activity;
    private ProtocolDialogListener listener;

    public ProtocolDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ProtocolDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        String text = "请阅读并同意《用户协议》和《隐私政策》后使用本应用。";
        SpannableString spannable = new SpannableString(text);
        // The numbers 1 and 2 are passed unchanged to ProtocolActivity.start when the phrase is
        // tapped.
        link(spannable, text, "《用户协议》", 1);
        link(spannable, text, "《隐私政策》", 2);
        TextView tv = new TextView(activity);
        // Converts 20 dp to pixels; at density 3.0 the padding is 60 px.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, 0);
        tv.setText(spannable);
        // Without a LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity).setTitle("用户协议和隐私政策").setView(tv).setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.onAgree())
                .setNegativeButton("不同意", (dialog, which) -> listener.onRefuse()).show();
    }

    private void link(SpannableString spannable, String text, String part, int type) {
        // Each part must occur in text; indexOf finds its first occurrence, and the span covers
        // exactly its length.
        int start = text.indexOf(part);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolActivity.start(activity, type);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
