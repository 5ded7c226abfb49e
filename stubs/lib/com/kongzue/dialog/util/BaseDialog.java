// Stand-in for Kongzue Dialog V3's BaseDialog (the real library is not served by Maven Central):
// written from the app's callers, not the library's source. What BottomMenu and MessageDialog share.
package com.kongzue.dialog.util;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseDialog {
    protected final AppCompatActivity context;
    protected Dialog dialog;
    protected boolean cancelable = true;

    protected BaseDialog(AppCompatActivity context) {
        this.context = context;
    }

    protected static boolean isLight() {
        return DialogSettings.theme != DialogSettings.THEME.DARK;
    }
}
