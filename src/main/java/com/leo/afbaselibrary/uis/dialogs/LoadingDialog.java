/*
 * Shows a dark, rounded box holding an indeterminate spinner and a white message line under it.
 * The view tree is built in code in the constructor, so showLoading only has to change the text
 * and show the dialog.
 */
package com.leo.afbaselibrary.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.afbaselibrary.R;

/**
 * Small box with a spinner and a message, shown while the user waits.
 */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        // The app's transparent dialog style leaves only the box drawn below visible.
        super(context, R.style.normal_dialog_transparent);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels; for example, density 2 gives 40 px of padding on each side.
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC (204 of 255), so the screen behind shows through slightly.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        // Half the padding above the text keeps it apart from the spinner.
        message.setPadding(0, padding / 2, 0, 0);
        box.addView(message);
        setContentView(box);
    }

    /** sets the message and shows the dialog */
    public void showLoading(String msg) {
        message.setText(msg);
        // A dialog that is already up only gets its text replaced, so repeated calls do not show
        // it twice.
        if (!isShowing()) {
            show();
        }
    }
}
