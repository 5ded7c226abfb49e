/*
 * Inflates the login select layout and keeps typed references to its root RelativeLayout, a
 * CheckBox, a TextView and a LinearLayout. The inflate overloads end in bind, which looks the
 * three views up by id in a fixed order and passes them with the cast root to the private
 * constructor. A returned binding therefore always has every field set.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class ActivityLoginSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox idPrivateCheck;

  @NonNull
  public final TextView idTxtPrivateTip;

  @NonNull
  public final LinearLayout idTxtRoleClinic;

  private ActivityLoginSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox idPrivateCheck, @NonNull TextView idTxtPrivateTip,
      @NonNull LinearLayout idTxtRoleClinic) {
    this.rootView = rootView;
    this.idPrivateCheck = idPrivateCheck;
    this.idTxtPrivateTip = idTxtPrivateTip;
    this.idTxtRoleClinic = idTxtRoleClinic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the caller has to add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that addView below is the one place the root joins the parent; a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSelectBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups stop at the first null, so if both the check box and the tip text are missing, only
    // the check box id is reported.
    missingId: {
      id = R.id.id_private_check;
      CheckBox idPrivateCheck = ViewBindings.findChildViewById(rootView, id);
      if (idPrivateCheck == null) {
        break missingId;
      }

      id = R.id.id_txt_private_tip;
      TextView idTxtPrivateTip = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPrivateTip == null) {
        break missingId;
      }

      id = R.id.id_txt_role_clinic;
      LinearLayout idTxtRoleClinic = ViewBindings.findChildViewById(rootView, id);
      if (idTxtRoleClinic == null) {
        break missingId;
      }

      return new ActivityLoginSelectBinding((RelativeLayout) rootView, idPrivateCheck,
          idTxtPrivateTip, idTxtRoleClinic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
