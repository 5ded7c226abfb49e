// Stand-in for Kongzue Dialog V3's OnMenuItemClickListener (the real library is not served by Maven
// Central): written from the app's callers, not the library's source.
package com.kongzue.dialog.interfaces;

/** Told which BottomMenu item was tapped: its text and its index in the menu. */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
