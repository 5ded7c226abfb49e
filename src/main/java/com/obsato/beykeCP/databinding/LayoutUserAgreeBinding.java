/*
 * Binds the layout_user_agree layout: a RelativeLayout root holding three TextViews and an
 * AppCompatButton. Both inflate overloads inflate the layout without attaching during inflation,
 * optionally add the root to a parent, and hand it to bind. bind resolves the four ids in order
 * and throws on the first one it cannot find.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class LayoutUserAgreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so the id_btn_cancel view in this layout must be a TextView or a subclass
   * for bind's assignment to succeed.
   */
  @NonNull
  public final TextView idBtnCancel;

  @NonNull
  public final AppCompatButton idBtnConfirm;

  @NonNull
  public final TextView idTvTips;

  @NonNull
  public final TextView tvTitle;

  private LayoutUserAgreeBinding(@NonNull RelativeLayout rootView, @NonNull TextView idBtnCancel,
      @NonNull AppCompatButton idBtnConfirm, @NonNull TextView idTvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.idBtnCancel = idBtnCancel;
    this.idBtnConfirm = idBtnConfirm;
    this.idTvTips = idTvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root rather than the
    // parent, which is what bind and getRoot expect.
    View root = inflater.inflate(R.layout.layout_user_agree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserAgreeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If id_btn_confirm and tv_title are both absent, the exception names id_btn_confirm, the
      // earlier lookup.
      id = R.id.id_btn_cancel;
      TextView idBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (idBtnCancel == null) {
        break missingId;
      }

      id = R.id.id_btn_confirm;
      AppCompatButton idBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (idBtnConfirm == null) {
        break missingId;
      }

      id = R.id.id_tv_tips;
      TextView idTvTips = ViewBindings.findChildViewById(rootView, id);
      if (idTvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even after
      // all four lookups succeed.
      return new LayoutUserAgreeBinding((RelativeLayout) rootView, idBtnCancel, idBtnConfirm,
          idTvTips, tvTitle);
    }
    // id still holds the id whose lookup failed, since each break follows the assignment of that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
