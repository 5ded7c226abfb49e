/*
 * View binding for the activity_clinic_forget layout. It resolves nine child views into final
 * fields: the account, code, password and confirm-password fields, the back icon, the two eye
 * icons, the idLlForget button and the idTxtCode view. bind is the single place that builds an
 * instance, and it either finds every view or throws, so no field of a returned binding is null.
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
import com.obsato.beykeCP.widget.CoutDownTextView;

public final class ActivityClinicForgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText idEtAccount;

  @NonNull
  public final EditText idEtCode;

  @NonNull
  public final EditText idEtConfirmPassword;

  @NonNull
  public final EditText idEtPassword;

  @NonNull
  public final ImageView idIvBack;

  @NonNull
  public final ImageView idIvEye;

  @NonNull
  public final ImageView idIvEye2;

  /**
   * Declared as AppCompatButton, so the view with id id_ll_forget must be that type or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton idLlForget;

  /**
   * Typed as the app's CoutDownTextView, so the layout must declare that class for id_txt_code.
   */
  @NonNull
  public final CoutDownTextView idTxtCode;

  private ActivityClinicForgetBinding(@NonNull LinearLayout rootView,
      @NonNull EditText idEtAccount, @NonNull EditText idEtCode,
      @NonNull EditText idEtConfirmPassword, @NonNull EditText idEtPassword,
      @NonNull ImageView idIvBack, @NonNull ImageView idIvEye, @NonNull ImageView idIvEye2,
      @NonNull AppCompatButton idLlForget, @NonNull CoutDownTextView idTxtCode) {
    this.rootView = rootView;
    this.idEtAccount = idEtAccount;
    this.idEtCode = idEtCode;
    this.idEtConfirmPassword = idEtConfirmPassword;
    this.idEtPassword = idEtPassword;
    this.idIvBack = idIvBack;
    this.idIvEye = idIvEye;
    this.idIvEye2 = idIvEye2;
    this.idLlForget = idLlForget;
    this.idTxtCode = idTxtCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_clinic_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicForgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The nine lookups run in the same order as the constructor arguments, and id is updated
    // before each search, so breaking out leaves id on the first absent view. For example, if only
    // id_iv_eye were missing, the first five lookups succeed. id is then set to R.id.id_iv_eye,
    // the search returns null, and the exception below names that view.
    missingId: {
      id = R.id.id_et_account;
      EditText idEtAccount = ViewBindings.findChildViewById(rootView, id);
      if (idEtAccount == null) {
        break missingId;
      }

      id = R.id.id_et_code;
      EditText idEtCode = ViewBindings.findChildViewById(rootView, id);
      if (idEtCode == null) {
        break missingId;
      }

      id = R.id.id_et_confirm_password;
      EditText idEtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (idEtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.id_et_password;
      EditText idEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (idEtPassword == null) {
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

      id = R.id.id_iv_eye2;
      ImageView idIvEye2 = ViewBindings.findChildViewById(rootView, id);
      if (idIvEye2 == null) {
        break missingId;
      }

      id = R.id.id_ll_forget;
      AppCompatButton idLlForget = ViewBindings.findChildViewById(rootView, id);
      if (idLlForget == null) {
        break missingId;
      }

      id = R.id.id_txt_code;
      CoutDownTextView idTxtCode = ViewBindings.findChildViewById(rootView, id);
      if (idTxtCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the rootView field and the return type of
      // getRoot.
      return new ActivityClinicForgetBinding((LinearLayout) rootView, idEtAccount, idEtCode,
          idEtConfirmPassword, idEtPassword, idIvBack, idIvEye, idIvEye2, idLlForget, idTxtCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
