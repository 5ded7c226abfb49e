/*
 * Wraps the dialog_theme layout in an object with final references to its RelativeLayout root and
 * seven child views: two LinearLayouts, one nested RelativeLayout and four TextViews. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and returns a new holder
 * only when all are present. Otherwise it throws for the first id it could not find.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class DialogThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout idBtnCancel;

  @NonNull
  public final LinearLayout idBtnConfirm;

  @NonNull
  public final RelativeLayout idRlDialogBase;

  @NonNull
  public final TextView idTxtDialogCancel;

  @NonNull
  public final TextView idTxtDialogConfirm;

  @NonNull
  public final TextView idTxtDialogContent;

  @NonNull
  public final TextView idTxtDialogTitle;

  private DialogThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout idBtnCancel, @NonNull LinearLayout idBtnConfirm,
      @NonNull RelativeLayout idRlDialogBase, @NonNull TextView idTxtDialogCancel,
      @NonNull TextView idTxtDialogConfirm, @NonNull TextView idTxtDialogContent,
      @NonNull TextView idTxtDialogTitle) {
    this.rootView = rootView;
    this.idBtnCancel = idBtnCancel;
    this.idBtnConfirm = idBtnConfirm;
    this.idRlDialogBase = idRlDialogBase;
    this.idTxtDialogCancel = idTxtDialogCancel;
    this.idTxtDialogConfirm = idTxtDialogConfirm;
    this.idTxtDialogContent = idTxtDialogContent;
    this.idTxtDialogTitle = idTxtDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not applied until the view is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the layout root back with the parent's
    // layout parameters. Attaching is then done by hand, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the throw below can name whichever lookup failed
    // last.
    int id;
    // Each null result breaks out to the throw, so later views are not searched after the first
    // miss. The block is left normally only through its return.
    missingId: {
      id = R.id.id_btn_cancel;
      LinearLayout idBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (idBtnCancel == null) {
        break missingId;
      }

      id = R.id.id_btn_confirm;
      LinearLayout idBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (idBtnConfirm == null) {
        break missingId;
      }

      // id_rl_dialog_base is found as a descendant of the root, so it is a separate view from
      // rootView, even though both are RelativeLayouts.
      id = R.id.id_rl_dialog_base;
      RelativeLayout idRlDialogBase = ViewBindings.findChildViewById(rootView, id);
      if (idRlDialogBase == null) {
        break missingId;
      }

      id = R.id.id_txt_dialog_cancel;
      TextView idTxtDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (idTxtDialogCancel == null) {
        break missingId;
      }

      id = R.id.id_txt_dialog_confirm;
      TextView idTxtDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (idTxtDialogConfirm == null) {
        break missingId;
      }

      id = R.id.id_txt_dialog_content;
      TextView idTxtDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (idTxtDialogContent == null) {
        break missingId;
      }

      id = R.id.id_txt_dialog_title;
      TextView idTxtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (idTxtDialogTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A root of another type therefore
      // raises a ClassCastException here rather than the missing-view exception.
      return new DialogThemeBinding((RelativeLayout) rootView, idBtnCancel, idBtnConfirm,
          idRlDialogBase, idTxtDialogCancel, idTxtDialogConfirm, idTxtDialogContent,
          idTxtDialogTitle);
    }
    // For example, with id_txt_dialog_confirm absent, the first four lookups pass, id is
    // R.id.id_txt_dialog_confirm, and the message ends with the name id/id_txt_dialog_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
