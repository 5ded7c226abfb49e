/*
 * Turns the dialog_pay layout into an object holding final, typed references to nine child views
 * plus its RelativeLayout root. Both inflate overloads end in bind, which looks up each view by id
 * in a fixed order. The object is built only when every lookup succeeds, and the first absent id
 * aborts with an exception that names it. Callers then work with the public fields and use getRoot
 * as the view to show.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.BoldTextView;
import com.obsato.beykeCP.widget.base.SelectPayView;

public final class DialogPayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton dialogBtnPay;

  @NonNull
  public final ImageView idIvClose;

  @NonNull
  public final LinearLayout idLlCountDown;

  @NonNull
  public final LinearLayout idLlPay;

  @NonNull
  public final SelectPayView idPayViewAlipay;

  @NonNull
  public final SelectPayView idPayViewWechat;

  @NonNull
  public final BoldTextView idTitlePayment;

  @NonNull
  public final TextView idTxtCountDown;

  @NonNull
  public final BoldTextView idTxtPrice;

  private DialogPayBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton dialogBtnPay, @NonNull ImageView idIvClose,
      @NonNull LinearLayout idLlCountDown, @NonNull LinearLayout idLlPay,
      @NonNull SelectPayView idPayViewAlipay, @NonNull SelectPayView idPayViewWechat,
      @NonNull BoldTextView idTitlePayment, @NonNull TextView idTxtCountDown,
      @NonNull BoldTextView idTxtPrice) {
    this.rootView = rootView;
    this.dialogBtnPay = dialogBtnPay;
    this.idIvClose = idIvClose;
    this.idLlCountDown = idLlCountDown;
    this.idLlPay = idLlPay;
    this.idPayViewAlipay = idPayViewAlipay;
    this.idPayViewWechat = idPayViewWechat;
    this.idTitlePayment = idTitlePayment;
    this.idTxtCountDown = idTxtCountDown;
    this.idTxtPrice = idTxtPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root gets no layout parameters from a container until it is added
   * to one.
   */
  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout parameters and returns
    // the layout root rather than parent. The root is then attached by hand only on request.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the id whose
    // lookup just failed.
    int id;
    // Every failed lookup breaks out of this block to the throw below. The block itself can only
    // leave through its final return, so reaching the throw always means one view was missing.
    missingId: {
      id = R.id.dialog_btn_pay;
      AppCompatButton dialogBtnPay = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnPay == null) {
        break missingId;
      }

      id = R.id.id_iv_close;
      ImageView idIvClose = ViewBindings.findChildViewById(rootView, id);
      if (idIvClose == null) {
        break missingId;
      }

      id = R.id.id_ll_count_down;
      LinearLayout idLlCountDown = ViewBindings.findChildViewById(rootView, id);
      if (idLlCountDown == null) {
        break missingId;
      }

      id = R.id.id_ll_pay;
      LinearLayout idLlPay = ViewBindings.findChildViewById(rootView, id);
      if (idLlPay == null) {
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

      id = R.id.id_title_payment;
      BoldTextView idTitlePayment = ViewBindings.findChildViewById(rootView, id);
      if (idTitlePayment == null) {
        break missingId;
      }

      id = R.id.id_txt_count_down;
      TextView idTxtCountDown = ViewBindings.findChildViewById(rootView, id);
      if (idTxtCountDown == null) {
        break missingId;
      }

      id = R.id.id_txt_price;
      BoldTextView idTxtPrice = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPrice == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // RelativeLayout fails here with a ClassCastException, and only after all nine lookups have
      // passed.
      return new DialogPayBinding((RelativeLayout) rootView, dialogBtnPay, idIvClose, idLlCountDown,
          idLlPay, idPayViewAlipay, idPayViewWechat, idTitlePayment, idTxtCountDown, idTxtPrice);
    }
    // For example, if id_ll_pay is absent, the first three lookups pass and id is then
    // R.id.id_ll_pay. The message therefore ends with the name id/id_ll_pay, and the five views
    // after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
