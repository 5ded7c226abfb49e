/*
 * Gives typed access to the views of the dialog_base layout: a title, content text, OK and Cancel
 * texts, two divider images and their containers. The inflate overloads both end in bind. bind
 * finds eight children by id in a fixed order, while boxRoot is the root itself, cast rather than
 * looked up. The first id not found ends bind with an exception naming it.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bkg;

  @NonNull
  public final LinearLayout boxButton;

  /**
   * Refers to the same RelativeLayout as rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout boxRoot;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout idLlContain;

  @NonNull
  public final ImageView splitHorizontal;

  @NonNull
  public final ImageView splitVertical2;

  /**
   * Private; bind is the only caller, and it passes rootView for both the root and boxRoot.
   */
  private DialogBaseBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bkg,
      @NonNull LinearLayout boxButton, @NonNull RelativeLayout boxRoot,
      @NonNull TextView btnCancel, @NonNull TextView btnOk, @NonNull TextView dialogContent,
      @NonNull TextView dialogTitle, @NonNull LinearLayout idLlContain,
      @NonNull ImageView splitHorizontal, @NonNull ImageView splitVertical2) {
    this.rootView = rootView;
    this.bkg = bkg;
    this.boxButton = boxButton;
    this.boxRoot = boxRoot;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.idLlContain = idLlContain;
    this.splitHorizontal = splitHorizontal;
    this.splitVertical2 = splitVertical2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout params even when it is not attached.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, so a dialog layout without one of the
   * eight ids fails here.
   */
  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.bkg;
      // The root itself is not a candidate here, since the lookup runs over the children of
      // rootView.
      RelativeLayout bkg = ViewBindings.findChildViewById(rootView, id);
      if (bkg == null) {
        break missingId;
      }

      id = R.id.box_button;
      LinearLayout boxButton = ViewBindings.findChildViewById(rootView, id);
      if (boxButton == null) {
        break missingId;
      }

      // The cast runs after two lookups; a root that is not a RelativeLayout throws
      // ClassCastException, before the remaining ids are checked.
      RelativeLayout boxRoot = (RelativeLayout) rootView;

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.id_ll_contain;
      LinearLayout idLlContain = ViewBindings.findChildViewById(rootView, id);
      if (idLlContain == null) {
        break missingId;
      }

      id = R.id.split_horizontal;
      ImageView splitHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (splitHorizontal == null) {
        break missingId;
      }

      id = R.id.split_vertical2;
      ImageView splitVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (splitVertical2 == null) {
        break missingId;
      }

      // rootView is cast a second time and passed both as the root and as boxRoot.
      return new DialogBaseBinding((RelativeLayout) rootView, bkg, boxButton, boxRoot, btnCancel,
          btnOk, dialogContent, dialogTitle, idLlContain, splitHorizontal, splitVertical2);
    }
    // id holds the lookup that failed; for example, a missing R.id.split_vertical2 yields a
    // message ending in ":id/split_vertical2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
