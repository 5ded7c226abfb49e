/*
 * Binds widget_pay, a ConstraintLayout with two image views and a text view, to typed fields.
 * Inflation goes through bind, which resolves the three children in a fixed order and stops at the
 * first absent one with a NullPointerException naming it.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class WidgetPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView idIvIconPay;

  @NonNull
  public final ImageView idIvSelect;

  @NonNull
  public final TextView idTxtPay;

  /**
   * Private; bind is the only place that creates an instance.
   */
  private WidgetPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView idIvIconPay,
      @NonNull ImageView idIvSelect, @NonNull TextView idTxtPay) {
    this.rootView = rootView;
    this.idIvIconPay = idIvIconPay;
    this.idIvSelect = idIvSelect;
    this.idTxtPay = idTxtPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the add is separate so it follows attachToParent,
    // which with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.widget_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order is icon, select image, text: a layout lacking the select image but having the icon
      // reports id_iv_select, and the text is never looked up.
      id = R.id.id_iv_icon_pay;
      ImageView idIvIconPay = ViewBindings.findChildViewById(rootView, id);
      if (idIvIconPay == null) {
        break missingId;
      }

      id = R.id.id_iv_select;
      ImageView idIvSelect = ViewBindings.findChildViewById(rootView, id);
      if (idIvSelect == null) {
        break missingId;
      }

      id = R.id.id_txt_pay;
      TextView idTxtPay = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPay == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new WidgetPayBinding((ConstraintLayout) rootView, idIvIconPay, idIvSelect, idTxtPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
