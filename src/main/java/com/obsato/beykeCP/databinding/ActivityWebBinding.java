/*
 * Gives typed access to three views of the activity_web layout: a title TextView, a back ImageView
 * and a BaseWebView. The inflate overloads build the tree and pass its root to bind, which finds
 * each view by id and builds the object only if all three are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.BaseWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idTxtTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final BaseWebView webBase;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull TextView idTxtTitle,
      @NonNull ImageView ivBack, @NonNull BaseWebView webBase) {
    this.rootView = rootView;
    this.idTxtTitle = idTxtTitle;
    this.ivBack = ivBack;
    this.webBase = webBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up title, back button and web view in that order; the first one absent ends the call
   * with NullPointerException.
   */
  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.id_txt_title;
      TextView idTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (idTxtTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.web_base;
      BaseWebView webBase = ViewBindings.findChildViewById(rootView, id);
      if (webBase == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityWebBinding((LinearLayout) rootView, idTxtTitle, ivBack, webBase);
    }
    // id holds whichever of the three lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
