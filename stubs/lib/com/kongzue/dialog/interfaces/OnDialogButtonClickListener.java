// Stand-in for Kongzue Dialog V3's OnDialogButtonClickListener (the real library is not served by Maven
// Central): written from the app's callers, not the library's source.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/** Told of a dialog button's tap; returning true keeps the dialog open. */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
