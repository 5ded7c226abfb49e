/*
 * Gives typed access to the views of the activity_update_patient layout, including the editable
 * name, age and phone fields. The inflate overloads both delegate to bind. bind looks up nine
 * children by id, while main is not looked up at all: it is the root view itself, so main and
 * getRoot() return the same LinearLayout. The first id not found ends bind with an exception
 * naming it.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.IndicatorLayout;

public final class ActivityUpdatePatientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText idEtAge;

  @NonNull
  public final EditText idEtPhone;

  @NonNull
  public final RelativeLayout idNav;

  @NonNull
  public final TextView idTxtSex;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same object as rootView, which means this field never needs a lookup and can never be the
   * missing view.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final IndicatorLayout pageIndicator;

  @NonNull
  public final AppCompatButton txtNext;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final EditText txtUserName;

  private ActivityUpdatePatientBinding(@NonNull LinearLayout rootView, @NonNull EditText idEtAge,
      @NonNull EditText idEtPhone, @NonNull RelativeLayout idNav, @NonNull TextView idTxtSex,
      @NonNull ImageView ivBack, @NonNull LinearLayout main,
      @NonNull IndicatorLayout pageIndicator, @NonNull AppCompatButton txtNext,
      @NonNull TextView txtTitle, @NonNull EditText txtUserName) {
    // rootView and main receive the same reference from bind.
    this.rootView = rootView;
    this.idEtAge = idEtAge;
    this.idEtPhone = idEtPhone;
    this.idNav = idNav;
    this.idTxtSex = idTxtSex;
    this.ivBack = ivBack;
    this.main = main;
    this.pageIndicator = pageIndicator;
    this.txtNext = txtNext;
    this.txtTitle = txtTitle;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_patient, parent, false);
    // Attaching needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first required id that is absent, with a NullPointerException that gives the
   * resource name of that id.
   */
  @NonNull
  public static ActivityUpdatePatientBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.id_et_age;
      EditText idEtAge = ViewBindings.findChildViewById(rootView, id);
      if (idEtAge == null) {
        break missingId;
      }

      id = R.id.id_et_phone;
      EditText idEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (idEtPhone == null) {
        break missingId;
      }

      id = R.id.id_nav;
      RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
      if (idNav == null) {
        break missingId;
      }

      id = R.id.id_txt_sex;
      TextView idTxtSex = ViewBindings.findChildViewById(rootView, id);
      if (idTxtSex == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // This cast comes after five lookups, so a root that is not a LinearLayout throws
      // ClassCastException only if the ids before it were found, and before the remaining four are
      // checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.page_indicator;
      IndicatorLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_next;
      AppCompatButton txtNext = ViewBindings.findChildViewById(rootView, id);
      if (txtNext == null) {
        break missingId;
      }

      id = R.id.txt_title;
      // Returns null when the id is absent, which sends control to the error path below.
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      EditText txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as main, after a second cast of the
      // same object.
      return new ActivityUpdatePatientBinding((LinearLayout) rootView, idEtAge, idEtPhone, idNav,
          idTxtSex, ivBack, main, pageIndicator, txtNext, txtTitle, txtUserName);
    }
    // For a missing R.id.txt_user_name, the message ends with ":id/txt_user_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
