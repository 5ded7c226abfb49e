/*
 * Holds typed references to the views of the item_order layout, so callers reach each view through
 * a field instead of looking it up by id. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up the nine child views in a fixed order and builds an instance
 * only when every one is found. All fields are final, so an instance stays tied to one inflated
 * view tree, and binding another tree needs a new call to bind.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field's declared type must match the class of the view with that id in the layout.
   * bind assigns each lookup result to a variable of this type, so a mismatch raises
   * ClassCastException there.
   */
  @NonNull
  public final TextView idBtnCancel;

  @NonNull
  public final TextView idBtnPay;

  @NonNull
  public final LinearLayout idLlPay;

  @NonNull
  public final TextView idOrderCreateTime;

  @NonNull
  public final TextView idOrderExpireTime;

  @NonNull
  public final TextView idOrderStatus;

  @NonNull
  public final TextView idProductName;

  @NonNull
  public final TextView idTxtPrice;

  @NonNull
  public final TextView idTxtStatus;

  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView idBtnCancel,
      @NonNull TextView idBtnPay, @NonNull LinearLayout idLlPay,
      @NonNull TextView idOrderCreateTime, @NonNull TextView idOrderExpireTime,
      @NonNull TextView idOrderStatus, @NonNull TextView idProductName,
      @NonNull TextView idTxtPrice, @NonNull TextView idTxtStatus) {
    this.rootView = rootView;
    this.idBtnCancel = idBtnCancel;
    this.idBtnPay = idBtnPay;
    this.idLlPay = idLlPay;
    this.idOrderCreateTime = idOrderCreateTime;
    this.idOrderExpireTime = idOrderExpireTime;
    this.idOrderStatus = idOrderStatus;
    this.idProductName = idProductName;
    this.idTxtPrice = idTxtPrice;
    this.idTxtStatus = idTxtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached and gets no parent-specific layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters suit it, while attachToRoot stays false
    // so inflate returns the layout root itself.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are absent the exception names the
      // earliest. If id_btn_pay and id_txt_price are both absent, it reports id_btn_pay.
      id = R.id.id_btn_cancel;
      TextView idBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (idBtnCancel == null) {
        break missingId;
      }

      id = R.id.id_btn_pay;
      TextView idBtnPay = ViewBindings.findChildViewById(rootView, id);
      if (idBtnPay == null) {
        break missingId;
      }

      id = R.id.id_ll_pay;
      LinearLayout idLlPay = ViewBindings.findChildViewById(rootView, id);
      if (idLlPay == null) {
        break missingId;
      }

      id = R.id.id_order_create_time;
      TextView idOrderCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (idOrderCreateTime == null) {
        break missingId;
      }

      id = R.id.id_order_expire_time;
      TextView idOrderExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (idOrderExpireTime == null) {
        break missingId;
      }

      id = R.id.id_order_status;
      TextView idOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (idOrderStatus == null) {
        break missingId;
      }

      id = R.id.id_product_name;
      TextView idProductName = ViewBindings.findChildViewById(rootView, id);
      if (idProductName == null) {
        break missingId;
      }

      id = R.id.id_txt_price;
      TextView idTxtPrice = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPrice == null) {
        break missingId;
      }

      id = R.id.id_txt_status;
      TextView idTxtStatus = ViewBindings.findChildViewById(rootView, id);
      if (idTxtStatus == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ItemOrderBinding((LinearLayout) rootView, idBtnCancel, idBtnPay, idLlPay,
          idOrderCreateTime, idOrderExpireTime, idOrderStatus, idProductName, idTxtPrice,
          idTxtStatus);
    }
    // Converts the failed numeric id into its package:type/entry resource name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
