/*
 * Text view that runs a one-second countdown after onRequest is called. A Timer thread decrements
 * countTime and posts messages to a handler. The handler disables the view and shows the seconds
 * left, then re-enables it with the resend text when the count reaches zero. Clicks are forwarded
 * to the OnClick callback only while the view is clickable.
 */
package com.obsato.beykeCP.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.obsato.beykeCP.R;

import java.util.Timer;
import java.util.TimerTask;

public class CoutDownTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Seconds left in the countdown. It is decremented on the timer thread, read on the handler's
     * thread, and set back to 60 when a run finishes.
     */
    public int countTime = 60;  //1分钟

    private OnClick onClick;

    public Context context;

    public CoutDownTextView(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Only this constructor registers the view as its own click listener, so only views built
     * through it forward clicks to OnClick.
     */
    public CoutDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    public CoutDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        if (onClick != null) {
            if (isClickable()==false){

            }else {
                onClick.onClick();
            }
        }
    }

    /**
     * The first tick fires immediately: 60 becomes 59, and message 1 shows 59. The 60th tick
     * reaches 0, cancels the task, restores 60 and sends message 0.
     */
    public void onRequest() {

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                countTime--;

                if (countTime == 0){
                    cancel();
                    countTime = 60;
                    myHandler.sendEmptyMessage(0);
                }else {
                    myHandler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view. Message 0 ends the countdown, and any other value shows the current count.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {   //记得在外头把textview点击属性打开
                setClickable(true);
                setText(context.getString(R.string.txt_resent));
            } else {
                setClickable(false);
                setText(context.getString(R.string.txt_count_down,Integer.toString(countTime)));
            }
        }
    };
    public interface OnClick {
        void onClick();
    }
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

}
