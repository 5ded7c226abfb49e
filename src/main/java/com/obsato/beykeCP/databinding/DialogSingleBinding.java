/*
 * Wraps the dialog_single layout in an object with final references to its RelativeLayout root and
 * seven child views. Both inflate overloads pass the inflated tree to bind, which searches for the
 * children in a fixed order and throws on the first one missing. The root is also stored under a
 * second field, so callers can reach it either as getRoot or as boxRoot.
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

public final class DialogSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bkg;

  @NonNull
  public final LinearLayout boxButton;

  /**
   * boxRoot is the same object as rootView, so changes made through either field affect the one
   * root view.
   */
  @NonNull
  public final RelativeLayout boxRoot;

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

  private DialogSingleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bkg,
      @NonNull LinearLayout boxButton, @NonNull RelativeLayout boxRoot, @NonNull TextView btnOk,
      @NonNull TextView dialogContent, @NonNull TextView dialogTitle,
      @NonNull LinearLayout idLlContain, @NonNull ImageView splitHorizontal) {
    this.rootView = rootView;
    this.bkg = bkg;
    this.boxButton = boxButton;
    this.boxRoot = boxRoot;
    this.btnOk = btnOk;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.idLlContain = idLlContain;
    this.splitHorizontal = splitHorizontal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so any layout_ attributes on the layout's root element are
    // ignored until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the returned view is the layout
    // root. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set to the view that was not found. The only other
    // exit is the return at the end.
    missingId: {
      id = R.id.bkg;
      RelativeLayout bkg = ViewBindings.findChildViewById(rootView, id);
      if (bkg == null) {
        break missingId;
      }

      id = R.id.box_button;
      LinearLayout boxButton = ViewBindings.findChildViewById(rootView, id);
      if (boxButton == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since findChildViewById looks only below the
      // root. Because this cast comes after two lookups, a missing bkg or box_button is reported
      // before a wrongly typed root is found.
      RelativeLayout boxRoot = (RelativeLayout) rootView;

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

      // rootView is cast again here and passed as the same object as boxRoot.
      return new DialogSingleBinding((RelativeLayout) rootView, bkg, boxButton, boxRoot, btnOk,
          dialogContent, dialogTitle, idLlContain, splitHorizontal);
    }
    // For example, if the first lookup fails, id is still R.id.bkg, and the message ends with the
    // name id/bkg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
