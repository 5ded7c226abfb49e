/*
 * Inflates the scan mode select layout and keeps typed references to its root LinearLayout and six
 * views found by id, among them two SelectModeView instances and a RelativeLayout. Both inflate
 * overloads end in bind, which looks the views up in a fixed order, throws on the first one
 * missing and otherwise builds the binding through the private constructor. main and rootView are
 * the same root object.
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
import com.obsato.beykeCP.widget.IndicatorLayout;
import com.obsato.beykeCP.widget.base.SelectModeView;

public final class ActivityScanModeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectModeView idModeViewFreedom;

  @NonNull
  public final SelectModeView idModeViewStandard;

  @NonNull
  public final RelativeLayout idNav;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final IndicatorLayout pageIndicator;

  @NonNull
  public final TextView txtTitle;

  private ActivityScanModeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull SelectModeView idModeViewFreedom, @NonNull SelectModeView idModeViewStandard,
      @NonNull RelativeLayout idNav, @NonNull ImageView ivBack, @NonNull LinearLayout main,
      @NonNull IndicatorLayout pageIndicator, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idModeViewFreedom = idModeViewFreedom;
    this.idModeViewStandard = idModeViewStandard;
    this.idNav = idNav;
    this.ivBack = ivBack;
    this.main = main;
    this.pageIndicator = pageIndicator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done by addView below, which needs
    // the parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.activity_scan_mode_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanModeSelectBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Since the lookups stop at the first null, a layout lacking both mode views reports only the
    // freedom one, which is checked first.
    missingId: {
      id = R.id.id_mode_view_freedom;
      SelectModeView idModeViewFreedom = ViewBindings.findChildViewById(rootView, id);
      if (idModeViewFreedom == null) {
        break missingId;
      }

      id = R.id.id_mode_view_standard;
      SelectModeView idModeViewStandard = ViewBindings.findChildViewById(rootView, id);
      if (idModeViewStandard == null) {
        break missingId;
      }

      id = R.id.id_nav;
      RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
      if (idNav == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Taken by casting rather than lookup, because the child search never matches the root
      // itself; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.page_indicator;
      IndicatorLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // All six looked-up views are non-null by this point.
      return new ActivityScanModeSelectBinding((LinearLayout) rootView, idModeViewFreedom,
          idModeViewStandard, idNav, ivBack, main, pageIndicator, txtTitle);
    }
    // Only reached by a break; the resource name of the failing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
