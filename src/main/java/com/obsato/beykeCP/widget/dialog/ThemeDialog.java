/*
 * Builds a confirm dialog from the dialog_theme layout. Its confirm and cancel areas are clickable
 * containers that wrap separate text labels, so text, text size, visibility and background can
 * each be changed on its own. All three constructors run the same sequence: inflate the layout,
 * block outside-touch cancelling, make the window transparent and centred, then look up views and
 * wire the clicks. Both buttons run their callback, if one is set, and then dismiss, and callbacks
 * are read at click time.
 */
package com.obsato.beykeCP.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsato.beykeCP.R;

public class ThemeDialog extends Dialog {
    private LinearLayout btn_cancel;
    private LinearLayout btn_confirm;

    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvContent;
    private TextView tvConfirm;
    private OnConfirmClickListener listener;
    private OnCancelClickListener cancelListener;

    public ThemeDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_theme);
        setCanceledOnTouchOutside(false);
        // initConfig only touches the window, but initView needs the inflated layout, so
        // setContentView has to come first.
        initConfig(context);
        initView(context);
    }

    public ThemeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_theme);
        setCanceledOnTouchOutside(false);
        initConfig(context);
        initView(context);
    }

    /**
     * Passes the back-key cancel flag and a platform cancel listener to Dialog. That listener
     * fires when the dialog is cancelled, not when the cancel button is pressed, which uses
     * OnCancelClickListener instead.
     */
    protected ThemeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.dialog_theme);
        setCanceledOnTouchOutside(false);
        initConfig(context);
        initView(context);
    }

    private void initConfig(@NonNull Context context) {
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

    private void initView(Context context) {
        btn_cancel = findViewById(R.id.id_btn_cancel);
        btn_confirm = findViewById(R.id.id_btn_confirm);
        tvTitle = findViewById(R.id.id_txt_dialog_title);
        tvCancel = findViewById(R.id.id_txt_dialog_cancel);
        tvContent = findViewById(R.id.id_txt_dialog_content);
        tvConfirm = findViewById(R.id.id_txt_dialog_confirm);

        // The click listener sits on the container rather than the text label, so the whole button
        // region responds.
        btn_cancel.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.click();
            }
            dismiss();
        });

        btn_confirm.setOnClickListener(view -> {
            if (listener != null) {
                listener.click();
            }
            dismiss();
        });
    }

    /**
     * Closes the dialog unconditionally, unlike safeDismiss, which first checks isShowing.
     */
    public void dialogCancle() {
        this.dismiss();
    }

    public void setTitleTxt(String title) {
        tvTitle.setText(title);
    }

    /**
     * The value is in scaled pixels, since TextView.setTextSize with a single argument takes sp,
     * for example 18f.
     */
    public void setTitleTxtSize(float sp) {
        tvTitle.setTextSize(sp);
    }

    public void setContentTxt(String msg) {
        tvContent.setText(msg);
        // The view is made visible after the text is set, so a message shows whatever the layout's
        // initial visibility is.
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setContentTxtSize(float sp) {
        tvContent.setTextSize(sp);
    }

    public void setConfirmTxt(String confirmTxt) {
        tvConfirm.setText(confirmTxt);
    }

    public void setCancelTxt(String cancelTxt) {
        tvCancel.setText(cancelTxt);
    }

    public void safeDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Takes a View visibility constant; View.GONE removes the cancel area and leaves a
     * confirm-only dialog.
     */
    public void setCancelBtnVisable(int isShow) {
        btn_cancel.setVisibility(isShow);
    }

    public void setConfirmBtnBackground(int backgroundResId) {
        btn_confirm.setBackgroundResource(backgroundResId);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickListener {
        void click();
    }

    public void setOnCancelClickListener(OnCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnCancelClickListener {
        void click();
    }
}
