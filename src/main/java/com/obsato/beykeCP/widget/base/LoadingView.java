/*
 * Shows a modal loading dialog built from the dialog_loading_view layout on a transparent window,
 * centred and sized to its content. Callers can hide or show its tip text and close it without
 * first checking whether it is showing.
 */
package com.obsato.beykeCP.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obsato.beykeCP.R;

/**
 * @describe:加载动画弹窗
 */
public class LoadingView extends Dialog {
    /**
     * Tip label from the layout; it stays null until initView runs, which is why setVisible checks
     * it.
     */
    private TextView tvTips;

    public LoadingView(@NonNull Context context) {
        super(context);
        initConfig();
        initView(context);
        setCanceledOnTouchOutside(false);
    }

    private void initConfig() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 设置 Dialog 背景为透明
            window.setBackgroundDrawableResource(R.color.colorTransparent);
            if (attributes != null) {
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
            }
        }
    }

    private void initView(@NonNull Context context) {
        setContentView(R.layout.dialog_loading_view);
        tvTips = findViewById(R.id.id_txt_tip);
    }

    /**
     * Takes a View visibility constant, such as View.GONE, and applies it to the tip text only.
     */
    public void setVisible(int visibility) {
        if (tvTips != null) {
            tvTips.setVisibility(visibility);
        }

    }

    public void cancelDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
