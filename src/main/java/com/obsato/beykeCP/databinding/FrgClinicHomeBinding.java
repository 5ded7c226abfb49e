/*
 * Wraps the frg_clinic_home layout in an object holding final references to its LinearLayout root
 * and twelve child views. These include image views, two CardViews, a MarqueeView, a
 * RoundedImageView and text views. Either inflate overload passes the inflated tree to bind, which
 * checks each child in a fixed order and builds the holder only when all twelve are present. The
 * first one missing stops the lookup with an exception naming its id, so a layout change that
 * drops or renames an id surfaces at bind time rather than at first use.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.BoldTextView;
import com.obsato.beykeCP.widget.MarqueeView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FrgClinicHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idIconAdd;

  @NonNull
  public final ImageView idIconAddBack;

  @NonNull
  public final ImageView idIconList;

  @NonNull
  public final ImageView idIconListBack;

  @NonNull
  public final LinearLayout idLlLamp;

  @NonNull
  public final MarqueeView idMarqueeNotice;

  @NonNull
  public final TextView idTxtHomeContent;

  @NonNull
  public final BoldTextView idTxtHomeWelcome;

  @NonNull
  public final RoundedImageView ivUser;

  @NonNull
  public final CardView rlPatientAdd;

  @NonNull
  public final CardView rlPatientList;

  @NonNull
  public final TextView txtNavTitle;

  private FrgClinicHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView idIconAdd,
      @NonNull ImageView idIconAddBack, @NonNull ImageView idIconList,
      @NonNull ImageView idIconListBack, @NonNull LinearLayout idLlLamp,
      @NonNull MarqueeView idMarqueeNotice, @NonNull TextView idTxtHomeContent,
      @NonNull BoldTextView idTxtHomeWelcome, @NonNull RoundedImageView ivUser,
      @NonNull CardView rlPatientAdd, @NonNull CardView rlPatientList,
      @NonNull TextView txtNavTitle) {
    this.rootView = rootView;
    this.idIconAdd = idIconAdd;
    this.idIconAddBack = idIconAddBack;
    this.idIconList = idIconList;
    this.idIconListBack = idIconListBack;
    this.idLlLamp = idLlLamp;
    this.idMarqueeNotice = idMarqueeNotice;
    this.idTxtHomeContent = idTxtHomeContent;
    this.idTxtHomeWelcome = idTxtHomeWelcome;
    this.ivUser = ivUser;
    this.rlPatientAdd = rlPatientAdd;
    this.rlPatientList = rlPatientList;
    this.txtNavTitle = txtNavTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element have no container to apply
   * to until the view is added to one.
   */
  @NonNull
  public static FrgClinicHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgClinicHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call is made with attach set to false so that it returns the layout root, not parent,
    // while still taking layout parameters from parent when one is given.
    View root = inflater.inflate(R.layout.frg_clinic_home, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgClinicHomeBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block because the throw after it reads the id of the
    // lookup that failed.
    int id;
    // Every lookup that returns null breaks to the throw below. The remaining lookups are skipped,
    // so only the first missing view is reported, even if several are absent.
    missingId: {
      id = R.id.id_icon_add;
      ImageView idIconAdd = ViewBindings.findChildViewById(rootView, id);
      if (idIconAdd == null) {
        break missingId;
      }

      id = R.id.id_icon_add_back;
      ImageView idIconAddBack = ViewBindings.findChildViewById(rootView, id);
      if (idIconAddBack == null) {
        break missingId;
      }

      id = R.id.id_icon_list;
      ImageView idIconList = ViewBindings.findChildViewById(rootView, id);
      if (idIconList == null) {
        break missingId;
      }

      id = R.id.id_icon_list_back;
      ImageView idIconListBack = ViewBindings.findChildViewById(rootView, id);
      if (idIconListBack == null) {
        break missingId;
      }

      id = R.id.id_ll_lamp;
      LinearLayout idLlLamp = ViewBindings.findChildViewById(rootView, id);
      if (idLlLamp == null) {
        break missingId;
      }

      id = R.id.id_marquee_notice;
      MarqueeView idMarqueeNotice = ViewBindings.findChildViewById(rootView, id);
      if (idMarqueeNotice == null) {
        break missingId;
      }

      id = R.id.id_txt_home_content;
      TextView idTxtHomeContent = ViewBindings.findChildViewById(rootView, id);
      if (idTxtHomeContent == null) {
        break missingId;
      }

      id = R.id.id_txt_home_welcome;
      BoldTextView idTxtHomeWelcome = ViewBindings.findChildViewById(rootView, id);
      if (idTxtHomeWelcome == null) {
        break missingId;
      }

      // findChildViewById returns the view with the type the variable declares, so a view of a
      // different type under iv_user would fail here with a ClassCastException rather than a null.
      id = R.id.iv_user;
      RoundedImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.rl_patient_add;
      CardView rlPatientAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlPatientAdd == null) {
        break missingId;
      }

      id = R.id.rl_patient_list;
      CardView rlPatientList = ViewBindings.findChildViewById(rootView, id);
      if (rlPatientList == null) {
        break missingId;
      }

      id = R.id.txt_nav_title;
      TextView txtNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, since findChildViewById searches only below it. A
      // top-level element other than a LinearLayout throws a ClassCastException here, after every
      // lookup has passed.
      return new FrgClinicHomeBinding((LinearLayout) rootView, idIconAdd, idIconAddBack, idIconList,
          idIconListBack, idLlLamp, idMarqueeNotice, idTxtHomeContent, idTxtHomeWelcome, ivUser,
          rlPatientAdd, rlPatientList, txtNavTitle);
    }
    // For example, if rl_patient_add is missing, the nine lookups before it pass and id is
    // R.id.rl_patient_add. The message ends with the name id/rl_patient_add, and txt_nav_title is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
