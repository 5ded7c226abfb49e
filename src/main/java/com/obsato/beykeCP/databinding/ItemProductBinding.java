/*
 * Provides typed fields for the item_product layout. Its ConstraintLayout root holds nine views:
 * an ImageView, a LinearLayout, five TextViews, the app's BoldTextView and an AppCompatButton.
 * Callers either inflate a fresh tree through an inflate overload or bind an existing tree, and
 * both paths end in bind, which resolves every id before constructing the instance. The fields are
 * final and non-null, so after construction any of them can be used without null checks and always
 * point at the same views.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.BoldTextView;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView idIvSelect;

  @NonNull
  public final LinearLayout idLlContain;

  @NonNull
  public final TextView idProductDescription;

  /**
   * Typed as the app's BoldTextView, so the view with id id_product_name must be that class for
   * bind's assignment to succeed.
   */
  @NonNull
  public final BoldTextView idProductName;

  @NonNull
  public final TextView idProductPrice;

  @NonNull
  public final TextView idProductPriceUnit;

  @NonNull
  public final TextView idProductRenewal;

  @NonNull
  public final TextView idProductSupplement;

  /**
   * The id_recommend view in the layout must be an AppCompatButton or a subclass of it, or the
   * lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton idRecommend;

  private ItemProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView idIvSelect,
      @NonNull LinearLayout idLlContain, @NonNull TextView idProductDescription,
      @NonNull BoldTextView idProductName, @NonNull TextView idProductPrice,
      @NonNull TextView idProductPriceUnit, @NonNull TextView idProductRenewal,
      @NonNull TextView idProductSupplement, @NonNull AppCompatButton idRecommend) {
    this.rootView = rootView;
    this.idIvSelect = idIvSelect;
    this.idLlContain = idLlContain;
    this.idProductDescription = idProductDescription;
    this.idProductName = idProductName;
    this.idProductPrice = idProductPrice;
    this.idProductPriceUnit = idProductPriceUnit;
    this.idProductRenewal = idProductRenewal;
    this.idProductSupplement = idProductSupplement;
    this.idRecommend = idRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return the
    // parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With several ids absent, only the first in this order is reported. For example,
      // id_product_price is reported before id_recommend.
      id = R.id.id_iv_select;
      ImageView idIvSelect = ViewBindings.findChildViewById(rootView, id);
      if (idIvSelect == null) {
        break missingId;
      }

      id = R.id.id_ll_contain;
      LinearLayout idLlContain = ViewBindings.findChildViewById(rootView, id);
      if (idLlContain == null) {
        break missingId;
      }

      id = R.id.id_product_description;
      TextView idProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (idProductDescription == null) {
        break missingId;
      }

      id = R.id.id_product_name;
      // findChildViewById is generic, so the cast to BoldTextView happens at this assignment and
      // throws ClassCastException if the view is another class.
      BoldTextView idProductName = ViewBindings.findChildViewById(rootView, id);
      if (idProductName == null) {
        break missingId;
      }

      id = R.id.id_product_price;
      TextView idProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (idProductPrice == null) {
        break missingId;
      }

      id = R.id.id_product_price_unit;
      TextView idProductPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (idProductPriceUnit == null) {
        break missingId;
      }

      id = R.id.id_product_renewal;
      TextView idProductRenewal = ViewBindings.findChildViewById(rootView, id);
      if (idProductRenewal == null) {
        break missingId;
      }

      id = R.id.id_product_supplement;
      TextView idProductSupplement = ViewBindings.findChildViewById(rootView, id);
      if (idProductSupplement == null) {
        break missingId;
      }

      id = R.id.id_recommend;
      AppCompatButton idRecommend = ViewBindings.findChildViewById(rootView, id);
      if (idRecommend == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // after every child lookup has passed.
      return new ItemProductBinding((ConstraintLayout) rootView, idIvSelect, idLlContain,
          idProductDescription, idProductName, idProductPrice, idProductPriceUnit,
          idProductRenewal, idProductSupplement, idRecommend);
    }
    // The message uses the last id assigned before the break, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
