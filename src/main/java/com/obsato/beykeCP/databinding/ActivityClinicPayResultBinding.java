/*
 * Wraps the inflated activity_clinic_pay_result layout, holding its back image, navigation title
 * layout, AppCompatButton and title text as final fields. Both inflate overloads inflate without
 * attaching and pass the root to bind. bind finds each child by ID and builds the instance only
 * when all are found; otherwise it throws, naming the first missing ID.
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

/**
 * Binding class for activity_clinic_pay_result.xml.
 */
public final class ActivityClinicPayResultBinding implements ViewBinding {
  /** Keeps the inflated root layout. */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Refers to the same object as rootView; both come from casting the root passed to bind.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RelativeLayout navTitle;

  @NonNull
  public final AppCompatButton txtNext;

  @NonNull
  public final TextView txtTitle;

  private ActivityClinicPayResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout main, @NonNull RelativeLayout navTitle,
      @NonNull AppCompatButton txtNext, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.main = main;
    this.navTitle = navTitle;
    this.txtNext = txtNext;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller is left to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the layout root, not the parent, is returned. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_clinic_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicPayResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, so a break leaves the failing ID there for
    // the message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast runs right after the iv_back check, so a root that is not a LinearLayout throws
      // ClassCastException before nav_title, txt_next or txt_title are checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.nav_title;
      RelativeLayout navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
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

      return new ActivityClinicPayResultBinding((LinearLayout) rootView, ivBack, main, navTitle,
          txtNext, txtTitle);
    }
    // Converts the numeric ID into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
