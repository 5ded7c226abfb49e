/*
 * Wraps the inflated activity_clinic_payment layout, exposing two SelectPayView widgets, price and
 * product text views, an order text view, a back image, the title bar and its title text. Both
 * inflate overloads inflate the layout and pass the root to bind. bind checks the nine required
 * children by ID in a fixed order and either builds the instance or throws, naming the first ID it
 * could not find. There is no field aliasing the root; getRoot is the way to reach it.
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
import com.obsato.beykeCP.widget.base.SelectPayView;

/**
 * Binding class for activity_clinic_payment.xml.
 */
public final class ActivityClinicPaymentBinding implements ViewBinding {
  /** Keeps the inflated root layout. */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOrder;

  @NonNull
  public final SelectPayView idPayViewAlipay;

  @NonNull
  public final SelectPayView idPayViewWechat;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout navTitle;

  @NonNull
  public final TextView tvBottomPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that only bind creates instances, and only after every lookup has found its view.
   */
  private ActivityClinicPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOrder,
      @NonNull SelectPayView idPayViewAlipay, @NonNull SelectPayView idPayViewWechat,
      @NonNull ImageView ivBack, @NonNull RelativeLayout navTitle,
      @NonNull TextView tvBottomPrice, @NonNull TextView tvPrice,
      @NonNull TextView txtProductName, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOrder = btnOrder;
    this.idPayViewAlipay = idPayViewAlipay;
    this.idPayViewWechat = idPayViewWechat;
    this.ivBack = ivBack;
    this.navTitle = navTitle;
    this.tvBottomPrice = tvBottomPrice;
    this.tvPrice = tvPrice;
    this.txtProductName = txtProductName;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place the returned root, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false yields the layout root itself; the parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_clinic_payment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicPaymentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so breaking out leaves the ID of the first missing view.
    // If both tv_price and txt_title are absent, tv_price is reported because it is checked first.
    missingId: {
      id = R.id.btn_order;
      TextView btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.id_pay_view_alipay;
      SelectPayView idPayViewAlipay = ViewBindings.findChildViewById(rootView, id);
      if (idPayViewAlipay == null) {
        break missingId;
      }

      id = R.id.id_pay_view_wechat;
      SelectPayView idPayViewWechat = ViewBindings.findChildViewById(rootView, id);
      if (idPayViewWechat == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.nav_title;
      RelativeLayout navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom_price;
      TextView tvBottomPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.txt_product_name;
      TextView txtProductName = ViewBindings.findChildViewById(rootView, id);
      if (txtProductName == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast here only after all lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException at this point instead of the missing-view message.
      return new ActivityClinicPaymentBinding((LinearLayout) rootView, btnOrder, idPayViewAlipay,
          idPayViewWechat, ivBack, navTitle, tvBottomPrice, tvPrice, txtProductName, txtTitle);
    }
    // Resolves the failed step's ID to its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
