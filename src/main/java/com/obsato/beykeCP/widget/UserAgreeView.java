/*
 * Dialog that asks the user to accept the agreements. Its sentence is built from string resources,
 * and the user agreement and privacy policy are clickable links that open WebActivity with a title
 * and a bundled HTML page. The confirm and cancel buttons call their optional listener and then
 * always dismiss the dialog. The button handlers read the listener fields at click time, so
 * listeners can be set after construction.
 */
package com.obsato.beykeCP.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.ui.WebActivity;

public class UserAgreeView extends Dialog {


    /**
     * Optional callbacks. Either may be null and is checked on each click.
     */
    private onCancelClickListener cancelListener;
    private onAgreeClickListener agreeListener;

    private AppCompatButton btn_confirm;
    private TextView btn_cancel;
    private TextView tvContent;

    /**
     * Only this constructor calls setCancelable(false). All three constructors disable cancel on
     * outside touch.
     */
    public UserAgreeView(Context context) {
        super(context);
        setContentView(R.layout.layout_user_agree);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initConfig(context);
        initView(context);
    }

    public UserAgreeView(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_user_agree);
        setCanceledOnTouchOutside(false);
        initConfig(context);
        initView(context);
    }

    /**
     * The cancelable flag and the cancel listener come from the arguments and are handed to
     * Dialog.
     */
    protected UserAgreeView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.layout_user_agree);
        setCanceledOnTouchOutside(false);
        initConfig(context);
        initView(context);
    }

    /**
     * Gives the window a transparent background, sets its height to wrap content and centers it
     * through its attributes object. With no window or attributes, the matching step is skipped.
     */
    private void initConfig(Context context) {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setBackgroundDrawableResource(R.color.colorTransparent);
            if (null != lp) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
        }
    }

    /**
     * The text runs about1, user link, "and", privacy link, about2. Each link span covers its
     * whole piece, so the full phrase is colored and clickable.
     */
    private void initView(Context context) {
        final @ColorInt int appColorAccent = ContextCompat.getColor(context, R.color.colorAccent);

        // Each lookup may return null if the layout lacks that id, so later steps check each view
        // before using it.
        btn_confirm = findViewById(R.id.id_btn_confirm);
        btn_cancel = findViewById(R.id.id_btn_cancel);
        tvContent = findViewById(R.id.id_tv_tips);

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append(context.getString(R.string.txt_agreement_about1));
        SpannableString spannableStringService = new SpannableString(context.getString(R.string.txt_agreement_user));
        spannableStringService.setSpan(new ForegroundColorSpan(appColorAccent), 0, context.getString(R.string.txt_agreement_user).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        spannableStringService.setSpan(new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                // Both links pass the page title and an asset URL as the extras "title" and "url".
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title",context.getString(R.string.txt_user));
                intent.putExtra("url","file:///android_asset/html/protocal.html");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(appColorAccent);
                ds.setUnderlineText(true);
            }
        }, 0, context.getString(R.string.txt_agreement_user).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Appending a SpannableString carries its spans into the builder, so the links survive in
        // the combined text.
        contentBuilder.append(spannableStringService);
        contentBuilder.append(context.getString(R.string.txt_agreement_and));

        SpannableString spannableStringPrivacy = new SpannableString(context.getString(R.string.txt_agreement_privacy));
        spannableStringPrivacy.setSpan(new ForegroundColorSpan(appColorAccent), 0, context.getString(R.string.txt_agreement_privacy).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        spannableStringPrivacy.setSpan(new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title",context.getString(R.string.txt_private));
                intent.putExtra("url","file:///android_asset/html/private.html");
                context.startActivity(intent);
            }

            // Only adds the underline; the text color here comes from the ForegroundColorSpan set
            // just above.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 0, context.getString(R.string.txt_agreement_privacy).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        contentBuilder.append(spannableStringPrivacy);
        contentBuilder.append(context.getString(R.string.txt_agreement_about2));
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would not respond.
        if (tvContent != null) {
            tvContent.setText(contentBuilder);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (btn_confirm != null) {
            // The listener runs before dismiss, so it still sees the dialog showing.
            btn_confirm.setOnClickListener(v -> {
                if (agreeListener != null) {
                    agreeListener.agreeClick();
                }
                this.dismiss();
            });
        }
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.cancelClick();
                }
                this.dismiss();
            });
        }
    }


    /**
     * Calls dismiss only while the dialog is showing.
     */
    public void safeDismiss() {
        if (this.isShowing()){
            this.dismiss();
        }
    }



    public void setOnCancelClickListener(onCancelClickListener mOnCancelClickListener) {
        this.cancelListener = mOnCancelClickListener;
    }

    public void setOnAgreeClickListener(onAgreeClickListener mOnAgreeClickListener) {
        this.agreeListener = mOnAgreeClickListener;
    }

    public interface onCancelClickListener {
        void cancelClick();
    }

    public interface onAgreeClickListener {
        void agreeClick();
    }

}
