/*
 * Builds a single-button notice dialog from the dialog_single layout, with a title, an optional
 * message and one OK button that runs its callback and then dismisses. Neither touching outside
 * nor the back key can close it, so the only ways out are the OK button, safeDismiss or an
 * explicit dismiss.
 */
package com.obsato.beykeCP.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obsato.beykeCP.R;

public class DialogSingle extends Dialog {
    private TextView btn_ok;


    private TextView tvTitle;
    private TextView tvContent;


    private LinearLayout llContain;
    private onOkButtonListener listener;
    private onCancelListener cancelListener;


    public DialogSingle(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_single);
        setCanceledOnTouchOutside(false);
        // Without this, the back key would close the dialog without ever reaching the OK callback.
        setCancelable(false);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        Window window = getWindow();
        btn_ok = findViewById(R.id.btn_ok);
        tvTitle = findViewById(R.id.dialog_title);
        llContain = findViewById(R.id.id_ll_contain);
        tvContent = findViewById(R.id.dialog_content);

        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 设置 Dialog 背景为透明
            window.setBackgroundDrawableResource(R.color.colorTransparent);
            if (attributes != null) {
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
            }
        }
        // The callback runs first and dismiss second, so the callback sees the dialog still
        // showing; a null listener just closes it.
        btn_ok.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });
    }


    public void setTvTitle(String msg) {
        tvTitle.setText(msg);
    }

    /**
     * Forces the message view visible before setting the text, so a message appears whatever the
     * layout's initial visibility is.
     */
    public void setTvContent(String msg) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(msg);
    }

    public void setBtnOkText(String msg) {
        btn_ok.setText(msg);
    }


    public void safeDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置内容是否居中
     */
    public void setIsCenter(Integer center) {
        // Expects Gravity flags, for example Gravity.CENTER, which are applied to the content
        // container's children.
        llContain.setGravity(center);
    }

    public void setOnOkButtonLisener(onOkButtonListener listener) {
        this.listener = listener;
    }

    public interface onOkButtonListener {
        void onClick();
    }
    public void setOnCancelListener(onCancelListener listener) {
        this.cancelListener = listener;
    }
    public interface onCancelListener {
        void onClick();
    }
}
