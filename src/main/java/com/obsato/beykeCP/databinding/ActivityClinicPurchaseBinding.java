/*
 * Wraps the inflated activity_clinic_purchase layout, holding a CheckBox, a RecyclerView, an
 * agreement text view, an AppCompatButton, a back image and a title text as final fields. Both
 * inflate overloads inflate the layout and pass the root to bind. bind checks each required child
 * in a fixed order and calls the private constructor only when all are present; otherwise it
 * throws, naming the first missing ID.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

/**
 * Binding class for activity_clinic_purchase.xml.
 */
public final class ActivityClinicPurchaseBinding implements ViewBinding {
  /** Keeps the inflated root layout. */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox idMemberCheck;

  @NonNull
  public final RecyclerView idProductList;

  @NonNull
  public final TextView idTxtMemberAgreement;

  @NonNull
  public final AppCompatButton idTxtSumit;

  @NonNull
  public final ImageView ivBack;

  /**
   * Holds the same object as rootView, taken from the cast of the root in bind.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView txtTitle;

  private ActivityClinicPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox idMemberCheck, @NonNull RecyclerView idProductList,
      @NonNull TextView idTxtMemberAgreement, @NonNull AppCompatButton idTxtSumit,
      @NonNull ImageView ivBack, @NonNull LinearLayout main, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idMemberCheck = idMemberCheck;
    this.idProductList = idProductList;
    this.idTxtMemberAgreement = idTxtMemberAgreement;
    this.idTxtSumit = idTxtSumit;
    this.ivBack = ivBack;
    this.main = main;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which is the view bind must search.
    View root = inflater.inflate(R.layout.activity_clinic_purchase, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves the ID of the view that was not found.
    // For example, a layout lacking id_txt_sumit reports that ID even if iv_back is missing too.
    missingId: {
      id = R.id.id_member_check;
      CheckBox idMemberCheck = ViewBindings.findChildViewById(rootView, id);
      if (idMemberCheck == null) {
        break missingId;
      }

      id = R.id.id_product_list;
      RecyclerView idProductList = ViewBindings.findChildViewById(rootView, id);
      if (idProductList == null) {
        break missingId;
      }

      id = R.id.id_txt_member_agreement;
      TextView idTxtMemberAgreement = ViewBindings.findChildViewById(rootView, id);
      if (idTxtMemberAgreement == null) {
        break missingId;
      }

      id = R.id.id_txt_sumit;
      AppCompatButton idTxtSumit = ViewBindings.findChildViewById(rootView, id);
      if (idTxtSumit == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast comes before the txt_title lookup, so a root that is not a LinearLayout throws
      // ClassCastException before txt_title is checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityClinicPurchaseBinding((LinearLayout) rootView, idMemberCheck,
          idProductList, idTxtMemberAgreement, idTxtSumit, ivBack, main, txtTitle);
    }
    // Turns the ID from the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
