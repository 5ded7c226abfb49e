/*
 * Wraps the frg_clinic_login_password layout in an object exposing its root LinearLayout, two
 * EditText views, an AppCompatButton and two TextView views through final fields. inflate creates
 * the tree from the layout and hands the root to bind. bind checks the five required ids one after
 * another and returns a binding only when all of them are present; otherwise it throws, naming the
 * first id it did not find.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class FrgClinicLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText idEtAccount;

  @NonNull
  public final EditText idEtPassword;

  @NonNull
  public final AppCompatButton idLlLogin;

  @NonNull
  public final TextView idTxtForget;

  @NonNull
  public final TextView idTxtRegister;

  /**
   * Only bind calls this constructor. It stores the references without checking them, relying on
   * bind to have rejected nulls.
   */
  private FrgClinicLoginPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText idEtAccount, @NonNull EditText idEtPassword,
      @NonNull AppCompatButton idLlLogin, @NonNull TextView idTxtForget,
      @NonNull TextView idTxtRegister) {
    this.rootView = rootView;
    this.idEtAccount = idEtAccount;
    this.idEtPassword = idEtPassword;
    this.idLlLogin = idLlLogin;
    this.idTxtForget = idTxtForget;
    this.idTxtRegister = idTxtRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgClinicLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached and has
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgClinicLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false; a given parent only shapes the root's layout params.
    // Attaching is done by the addView call that follows, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.frg_clinic_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgClinicLoginPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      id = R.id.id_et_account;
      // The lookup covers the views below rootView, not rootView itself, and yields null when the
      // id is absent. A view of another class under this id throws ClassCastException on
      // assignment.
      EditText idEtAccount = ViewBindings.findChildViewById(rootView, id);
      if (idEtAccount == null) {
        break missingId;
      }

      id = R.id.id_et_password;
      // Example: a layout lacking only id_et_password passes the first check, stops here with id
      // equal to R.id.id_et_password, and never reaches the three later lookups.
      EditText idEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (idEtPassword == null) {
        break missingId;
      }

      id = R.id.id_ll_login;
      AppCompatButton idLlLogin = ViewBindings.findChildViewById(rootView, id);
      if (idLlLogin == null) {
        break missingId;
      }

      id = R.id.id_txt_forget;
      TextView idTxtForget = ViewBindings.findChildViewById(rootView, id);
      if (idTxtForget == null) {
        break missingId;
      }

      id = R.id.id_txt_register;
      TextView idTxtRegister = ViewBindings.findChildViewById(rootView, id);
      if (idTxtRegister == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition of bind; any other root class fails with
      // ClassCastException instead of the missing-view exception.
      return new FrgClinicLoginPasswordBinding((LinearLayout) rootView, idEtAccount, idEtPassword,
          idLlLogin, idTxtForget, idTxtRegister);
    }
    // For example, this gives com.obsato.beykeCP:id/id_txt_forget when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
