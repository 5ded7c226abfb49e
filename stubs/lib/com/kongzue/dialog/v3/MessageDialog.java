// Stand-in for Kongzue Dialog V3's MessageDialog (the real library is not served by Maven Central):
// written from the app's callers, not the library's source. An AlertDialog with title, message, an OK
// button (its listener returning true keeps the dialog open) and, if given a text, a cancel button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class MessageDialog extends BaseDialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence okButton;
    private CharSequence cancelButton;
    private OnDialogButtonClickListener onOkButtonClickListener;

    private MessageDialog(AppCompatActivity context) {
        super(context);
    }

    public static MessageDialog build(@NonNull AppCompatActivity context) {
        return new MessageDialog(context);
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setOkButton(CharSequence okButton) {
        this.okButton = okButton;
        return this;
    }

    public MessageDialog setCancelButton(CharSequence cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    public void show() {
        AlertDialog d = new AlertDialog.Builder(context, isLight()
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okButton != null ? okButton : context.getString(android.R.string.ok), null)
                .setNegativeButton(cancelButton, null)
                .show();
        dialog = d;
        Button ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setOnClickListener(v -> {
            if (onOkButtonClickListener == null || !onOkButtonClickListener.onClick(this, v)) d.dismiss();
        });
        TextInfo.apply(DialogSettings.buttonPositiveTextInfo, ok);
        TextInfo.apply(DialogSettings.buttonTextInfo, d.getButton(DialogInterface.BUTTON_NEGATIVE));
        TextInfo.apply(DialogSettings.contentTextInfo, d.findViewById(android.R.id.message));
        TextInfo.apply(DialogSettings.titleTextInfo, (TextView) d.findViewById(
                context.getResources().getIdentifier("alertTitle", "id", "android")));
    }
}
