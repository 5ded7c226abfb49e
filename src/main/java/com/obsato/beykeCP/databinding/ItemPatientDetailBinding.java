/*
 * Binds the item_patient_detail layout to typed fields. These are the RelativeLayout root, exposed
 * as both getRoot() and idContain, plus an ImageView, a LinearLayout and four TextViews found
 * beneath it. Trees come from either inflate overload or are passed straight to bind. bind builds
 * an instance only when all six child lookups succeed, and otherwise throws with the name of the
 * first absent id.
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

public final class ItemPatientDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idContain;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The view with id iv_view must be a TextView. bind assigns it to a TextView variable, so
   * another class raises ClassCastException.
   */
  @NonNull
  public final TextView ivView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  private ItemPatientDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout idContain, @NonNull ImageView ivIcon, @NonNull TextView ivView,
      @NonNull LinearLayout llContent, @NonNull TextView txtContent, @NonNull TextView txtTime,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idContain = idContain;
    this.ivIcon = ivIcon;
    this.ivView = ivView;
    this.llContent = llContent;
    this.txtContent = txtContent;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // parent-specific layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs first, so a root of another type fails with ClassCastException before any
      // child id is checked.
      final RelativeLayout rootView_ = (RelativeLayout) rootView;

      // If ll_content and txt_time are both absent, the message names ll_content, the earlier
      // lookup in this sequence.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_view;
      TextView ivView = ViewBindings.findChildViewById(rootView, id);
      if (ivView == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The first two arguments are the same root object, so idContain and getRoot() return one
      // view.
      return new ItemPatientDetailBinding((RelativeLayout) rootView, rootView_, ivIcon, ivView,
          llContent, txtContent, txtTime, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
