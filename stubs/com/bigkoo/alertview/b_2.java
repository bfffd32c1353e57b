/*
 * Stands in for Bigkoo AlertView (obfuscated com.bigkoo.alertview.b_2, style enum f_2), which no
 * registry serves: an AlertDialog with the title and message, any added views, then one row per
 * button. A row reports its position (cancel -1, destructive and other buttons from 0) and closes
 * the dialog; the action-sheet style sits at the bottom of the screen.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b_2 {
    public enum f_2 { ActionSheet, Alert }

    private final AlertDialog dialog;
    private final LinearLayout content;
    private d_2 onDismissListener;

    public b_2(String title, String msg, String cancel, String[] destructive, String[] others, Context context, f_2 style, e_2 listener) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        for (int i = 0; i < buttons.size(); i++) addButton(context, buttons.get(i), i, listener);
        if (cancel != null) addButton(context, cancel, -1, listener);
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(content).create();
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(this);
        });
        if (style == f_2.ActionSheet) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void addButton(Context context, String text, int position, e_2 listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 32, 0, 32);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(this, position);
            dialog.dismiss();
        });
        content.addView(button);
    }

    /** addExtView: above the buttons */
    public b_2 b(View extView) {
        content.addView(extView, 0);
        return this;
    }

    /** setCancelable */
    public b_2 q(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** setOnDismissListener */
    public b_2 r(d_2 listener) {
        onDismissListener = listener;
        return this;
    }

    /** show */
    public void s() {
        dialog.show();
    }
}
