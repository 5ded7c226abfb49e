/*
 * Binds the layout_custom_pic layout: a RelativeLayout root with two ImageViews and a
 * RoundedImageView beneath it. inflate builds the tree and passes the root to bind. bind looks up
 * the three ids in order and builds the instance only if all are present, otherwise throwing with
 * the failed id's name.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutCustomPicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete1;

  /**
   * Typed as RoundedImageView, so the iv_pic view must be of that class or bind fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final RoundedImageView ivPic;

  @NonNull
  public final ImageView ivRemove;

  private LayoutCustomPicBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDelete1,
      @NonNull RoundedImageView ivPic, @NonNull ImageView ivRemove) {
    this.rootView = rootView;
    this.ivDelete1 = ivDelete1;
    this.ivPic = ivPic;
    this.ivRemove = ivRemove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomPicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides the reported id. With iv_pic and iv_remove both absent, the
      // exception names iv_pic.
      id = R.id.iv_delete_1;
      ImageView ivDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete1 == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      RoundedImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The root must be a RelativeLayout
      // for this cast.
      return new LayoutCustomPicBinding((RelativeLayout) rootView, ivDelete1, ivPic, ivRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
