/*
 * Builds a loading box in code: a vertical box on a rounded, translucent black background, with a
 * progress spinner above a line of text. showMessage replaces the text and shows the dialog. The
 * constructor's type decides whether the back key can close it; touches outside never close it.
 */
package com.lorverel.photob.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框: 圆角深色底上的进度圈与提示文字
 */
public class LoadingDialog extends Dialog {

    /** type 为此值时, 返回键也不能关闭加载框 */
    public static final int TYPE_NOT_CANCELABLE = 1;

    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    public LoadingDialog(Context context, int type) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and converted to pixels with the screen density. For example, at
        // density 3 the padding is 60 px and the corner radius is 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setText("加载中...");
        box.addView(messageView);

        setContentView(box);
        // A transparent window background, so only the rounded box shows and not the dialog's
        // default frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Any type other than TYPE_NOT_CANCELABLE, including the default 0, leaves the back key
        // able to cancel the dialog.
        setCancelable(type != TYPE_NOT_CANCELABLE);
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    /** 显示加载框并把提示文字设为 message */
    public void showMessage(String message) {
        messageView.setText(message);
        show();
    }
}
