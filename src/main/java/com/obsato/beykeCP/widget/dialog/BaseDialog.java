/*
 * Builds a two-button confirm dialog from the dialog_base layout, with a title, an optional
 * message, and OK and cancel buttons. Each button runs its registered callback and then dismisses
 * the dialog. The constructor inflates the layout before initView looks up the views, so the
 * setters work any time after construction. Listeners are read at click time, so they can be set
 * before or after show().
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

public class BaseDialog extends Dialog {
    private TextView btn_ok;
    private TextView btn_cancel;


    private TextView tvTitle;
    private TextView tvContent;


    private LinearLayout llContain;
    private onOkButtonListener listener;
    private onCancelListener cancelListener;

    public BaseDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_base);
        // Touching outside does not close the dialog, but setCancelable keeps its default, so the
        // back key still can, and it does so without running either callback.
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        Window window = getWindow();
        btn_ok = findViewById(R.id.btn_ok);
        tvTitle = findViewById(R.id.dialog_title);
        btn_cancel = findViewById(R.id.btn_cancel);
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
        // The callback runs before dismiss, so it still sees the dialog as showing; with no
        // listener set, the button only closes the dialog.
        btn_ok.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });
        btn_cancel.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
            dismiss();
        });
    }


    public void setTvTitle(String msg) {
        tvTitle.setText(msg);
    }

    /**
     * Also forces the message view visible, so calling this reveals the message whatever
     * visibility the layout gave it.
     */
    public void setTvContent(String msg) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(msg);
    }

    public void setBtnOkText(String msg) {
        btn_ok.setText(msg);
    }

    public void setBtnCancelText(String msg) {
        btn_cancel.setText(msg);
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

    public void setTvContentCenter() {
        tvContent.setGravity(Gravity.CENTER);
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
