/*
 * Wraps the frg_clinic_login_code layout in an object whose final fields point at its root
 * LinearLayout, two EditText views, an AppCompatButton, a CoutDownTextView and a TextView. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by id in a fixed order, and either returns a new binding or throws naming the first id it
 * could not find. Callers then reach the views through the fields and getRoot without further
 * lookups.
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
import com.obsato.beykeCP.widget.CoutDownTextView;

public final class FrgClinicLoginCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText idEtAccount;

  @NonNull
  public final EditText idEtCode;

  @NonNull
  public final AppCompatButton idLlLogin;

  @NonNull
  public final CoutDownTextView idTxtCode;

  @NonNull
  public final TextView idTxtRegister;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private FrgClinicLoginCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText idEtAccount,
      @NonNull EditText idEtCode, @NonNull AppCompatButton idLlLogin,
      @NonNull CoutDownTextView idTxtCode, @NonNull TextView idTxtRegister) {
    this.rootView = rootView;
    this.idEtAccount = idEtAccount;
    this.idEtCode = idEtCode;
    this.idLlLogin = idLlLogin;
    this.idTxtCode = idTxtCode;
    this.idTxtRegister = idTxtRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgClinicLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgClinicLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted: LayoutInflater uses a non-null parent
    // only to build layout params for the root, and addView below does the attaching. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.frg_clinic_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgClinicLoginCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      id = R.id.id_et_account;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id. A found view that is not an EditText makes this assignment throw ClassCastException.
      EditText idEtAccount = ViewBindings.findChildViewById(rootView, id);
      if (idEtAccount == null) {
        break missingId;
      }

      id = R.id.id_et_code;
      EditText idEtCode = ViewBindings.findChildViewById(rootView, id);
      if (idEtCode == null) {
        break missingId;
      }

      id = R.id.id_ll_login;
      AppCompatButton idLlLogin = ViewBindings.findChildViewById(rootView, id);
      if (idLlLogin == null) {
        break missingId;
      }

      id = R.id.id_txt_code;
      // Example: if id_et_account, id_et_code and id_ll_login are found but id_txt_code is not, id
      // still holds R.id.id_txt_code at the break. The exception names that id even if
      // id_txt_register is also absent.
      CoutDownTextView idTxtCode = ViewBindings.findChildViewById(rootView, id);
      if (idTxtCode == null) {
        break missingId;
      }

      id = R.id.id_txt_register;
      TextView idTxtRegister = ViewBindings.findChildViewById(rootView, id);
      if (idTxtRegister == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout root to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new FrgClinicLoginCodeBinding((LinearLayout) rootView, idEtAccount, idEtCode,
          idLlLogin, idTxtCode, idTxtRegister);
    }
    // The name has the form package:id/entry, for example com.obsato.beykeCP:id/id_et_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
