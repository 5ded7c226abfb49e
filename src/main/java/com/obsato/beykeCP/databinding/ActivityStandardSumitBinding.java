/*
 * Holds typed references to the views of the activity_standard_sumit layout, so callers reach them
 * without looking each one up again. Both inflate overloads end in bind, and a caller can also
 * pass an already inflated root straight to bind. bind looks up twelve child views by id in a
 * fixed order and builds the object only when every one is found; the first id that is absent ends
 * the call with an exception that names it. All fields are final, so each binding stays tied to
 * the single view tree it was built from.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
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
import com.obsato.beykeCP.widget.ExtraPicView;
import com.obsato.beykeCP.widget.IndicatorLayout;

public final class ActivityStandardSumitBinding implements ViewBinding {
  /**
   * The view that bind received, exposed only through getRoot; every public field below holds a
   * view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout idNav;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ExtraPicView ivToothBottom;

  @NonNull
  public final ExtraPicView ivToothLeft;

  @NonNull
  public final ExtraPicView ivToothPic;

  @NonNull
  public final ExtraPicView ivToothRight;

  @NonNull
  public final ExtraPicView ivToothTop;

  @NonNull
  public final GridLayout llCustom;

  @NonNull
  public final IndicatorLayout pageIndicator;

  @NonNull
  public final BoldTextView txtClearImage;

  @NonNull
  public final AppCompatButton txtNext;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, which passes views that were all found in the same
   * tree.
   */
  private ActivityStandardSumitBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout idNav, @NonNull ImageView ivBack,
      @NonNull ExtraPicView ivToothBottom, @NonNull ExtraPicView ivToothLeft,
      @NonNull ExtraPicView ivToothPic, @NonNull ExtraPicView ivToothRight,
      @NonNull ExtraPicView ivToothTop, @NonNull GridLayout llCustom,
      @NonNull IndicatorLayout pageIndicator, @NonNull BoldTextView txtClearImage,
      @NonNull AppCompatButton txtNext, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idNav = idNav;
    this.ivBack = ivBack;
    this.ivToothBottom = ivToothBottom;
    this.ivToothLeft = ivToothLeft;
    this.ivToothPic = ivToothPic;
    this.ivToothRight = ivToothRight;
    this.ivToothTop = ivToothTop;
    this.llCustom = llCustom;
    this.pageIndicator = pageIndicator;
    this.txtClearImage = txtClearImage;
    this.txtNext = txtNext;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container; the caller must add getRoot() to the screen itself.
   */
  @NonNull
  public static ActivityStandardSumitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStandardSumitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit
    // parent, while the add is left to the step below.
    View root = inflater.inflate(R.layout.activity_standard_sumit, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStandardSumitBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    // Leaving this block by break skips the constructor and reaches the error path with id still
    // set to the view that was not found.
    missingId: {
      id = R.id.id_nav;
      // findChildViewById returns null when no view under rootView has this id; a view of another
      // class with this id fails with ClassCastException at the assignment.
      RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
      if (idNav == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_tooth_bottom;
      ExtraPicView ivToothBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivToothBottom == null) {
        break missingId;
      }

      id = R.id.iv_tooth_left;
      ExtraPicView ivToothLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivToothLeft == null) {
        break missingId;
      }

      id = R.id.iv_tooth_pic;
      ExtraPicView ivToothPic = ViewBindings.findChildViewById(rootView, id);
      if (ivToothPic == null) {
        break missingId;
      }

      id = R.id.iv_tooth_right;
      ExtraPicView ivToothRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToothRight == null) {
        break missingId;
      }

      id = R.id.iv_tooth_top;
      ExtraPicView ivToothTop = ViewBindings.findChildViewById(rootView, id);
      if (ivToothTop == null) {
        break missingId;
      }

      id = R.id.ll_custom;
      GridLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      IndicatorLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_clear_image;
      BoldTextView txtClearImage = ViewBindings.findChildViewById(rootView, id);
      if (txtClearImage == null) {
        break missingId;
      }

      id = R.id.txt_next;
      AppCompatButton txtNext = ViewBindings.findChildViewById(rootView, id);
      if (txtNext == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a root that is not a
      // LinearLayout fails here with ClassCastException instead of the missing-view error.
      return new ActivityStandardSumitBinding((LinearLayout) rootView, idNav, ivBack,
          ivToothBottom, ivToothLeft, ivToothPic, ivToothRight, ivToothTop, llCustom, pageIndicator,
          txtClearImage, txtNext, txtTitle);
    }
    // getResourceName gives the full package:id/entry name, so a missing R.id.txt_next yields a
    // message ending in ":id/txt_next".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
