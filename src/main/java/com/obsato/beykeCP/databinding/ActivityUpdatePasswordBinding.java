/*
 * Gives typed access to the eight views of the activity_update_password layout: three EditTexts,
 * four ImageViews and one AppCompatButton. The inflate overloads build the view tree and hand its
 * root to bind. bind finds each view by id in a fixed order and fails on the first one that is
 * absent, so a successful call always holds a complete, non-null set of references.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText idEtConfirmPassword;

  @NonNull
  public final EditText idEtPassword;

  @NonNull
  public final EditText idEtPasswordOld;

  @NonNull
  public final ImageView idIvBack;

  @NonNull
  public final ImageView idIvEye;

  @NonNull
  public final ImageView idIvEye1;

  @NonNull
  public final ImageView idIvEye2;

  @NonNull
  public final AppCompatButton idLlConfirm;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText idEtConfirmPassword, @NonNull EditText idEtPassword,
      @NonNull EditText idEtPasswordOld, @NonNull ImageView idIvBack, @NonNull ImageView idIvEye,
      @NonNull ImageView idIvEye1, @NonNull ImageView idIvEye2,
      @NonNull AppCompatButton idLlConfirm) {
    this.rootView = rootView;
    this.idEtConfirmPassword = idEtConfirmPassword;
    this.idEtPassword = idEtPassword;
    this.idEtPasswordOld = idEtPasswordOld;
    this.idIvBack = idIvBack;
    this.idIvEye = idIvEye;
    this.idIvEye1 = idIvEye1;
    this.idIvEye2 = idIvEye2;
    this.idLlConfirm = idLlConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller attaches it, for example
    // through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_password, parent, false);
    // parent is only dereferenced on this branch; a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException, not IllegalStateException, when the layout lacks one of the eight
   * ids, and the message names that id.
   */
  @NonNull
  public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    // The labeled block makes any failed lookup skip straight past the constructor call.
    missingId: {
      id = R.id.id_et_confirm_password;
      // Lookups run in alphabetical order of field name, so if two views are missing, the first in
      // that order is the one reported.
      EditText idEtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (idEtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.id_et_password;
      EditText idEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (idEtPassword == null) {
        break missingId;
      }

      id = R.id.id_et_password_old;
      EditText idEtPasswordOld = ViewBindings.findChildViewById(rootView, id);
      if (idEtPasswordOld == null) {
        break missingId;
      }

      id = R.id.id_iv_back;
      ImageView idIvBack = ViewBindings.findChildViewById(rootView, id);
      if (idIvBack == null) {
        break missingId;
      }

      id = R.id.id_iv_eye;
      ImageView idIvEye = ViewBindings.findChildViewById(rootView, id);
      if (idIvEye == null) {
        break missingId;
      }

      id = R.id.id_iv_eye1;
      ImageView idIvEye1 = ViewBindings.findChildViewById(rootView, id);
      if (idIvEye1 == null) {
        break missingId;
      }

      id = R.id.id_iv_eye2;
      ImageView idIvEye2 = ViewBindings.findChildViewById(rootView, id);
      if (idIvEye2 == null) {
        break missingId;
      }

      id = R.id.id_ll_confirm;
      AppCompatButton idLlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (idLlConfirm == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout runs only here, after every lookup has passed.
      return new ActivityUpdatePasswordBinding((LinearLayout) rootView, idEtConfirmPassword,
          idEtPassword, idEtPasswordOld, idIvBack, idIvEye, idIvEye1, idIvEye2, idLlConfirm);
    }
    // id still holds the value of the lookup that returned null, because each assignment comes
    // before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
