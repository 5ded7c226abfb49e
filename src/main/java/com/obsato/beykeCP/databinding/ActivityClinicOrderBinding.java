/*
 * Wraps the inflated activity_clinic_order layout, exposing its refresh layout with its classic
 * header and footer, two RecyclerViews, an empty-state layout, a back image and a title text as
 * final fields. Both inflate overloads inflate the layout and pass the root to bind. bind checks
 * each required child in a fixed order and calls the private constructor only when all are
 * present. Otherwise it throws with the resource name of the first one it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding class for activity_clinic_order.xml.
 */
public final class ActivityClinicOrderBinding implements ViewBinding {
  /** Keeps the inflated root layout. */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter idFooter;

  @NonNull
  public final ClassicsHeader idHeader;

  @NonNull
  public final RecyclerView idListOrder;

  @NonNull
  public final RecyclerView idListOrderNav;

  @NonNull
  public final LinearLayout idLlEmpty;

  @NonNull
  public final SmartRefreshLayout idRefresh;

  @NonNull
  public final ImageView ivBack;

  /**
   * Holds the same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView txtTitle;

  /**
   * Reached only from bind, after every lookup has returned non-null.
   */
  private ActivityClinicOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ClassicsFooter idFooter, @NonNull ClassicsHeader idHeader,
      @NonNull RecyclerView idListOrder, @NonNull RecyclerView idListOrderNav,
      @NonNull LinearLayout idLlEmpty, @NonNull SmartRefreshLayout idRefresh,
      @NonNull ImageView ivBack, @NonNull LinearLayout main, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idFooter = idFooter;
    this.idHeader = idHeader;
    this.idListOrder = idListOrder;
    this.idListOrderNav = idListOrderNav;
    this.idLlEmpty = idLlEmpty;
    this.idRefresh = idRefresh;
    this.ivBack = ivBack;
    this.main = main;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no parent layout params until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the layout root itself; attachment, when asked
    // for, is done by the addView call below.
    View root = inflater.inflate(R.layout.activity_clinic_order, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out of this block leaves it holding the first
    // missing view's ID, for example id_header when id_footer is present but id_header is not.
    missingId: {
      id = R.id.id_footer;
      ClassicsFooter idFooter = ViewBindings.findChildViewById(rootView, id);
      if (idFooter == null) {
        break missingId;
      }

      id = R.id.id_header;
      ClassicsHeader idHeader = ViewBindings.findChildViewById(rootView, id);
      if (idHeader == null) {
        break missingId;
      }

      id = R.id.id_list_order;
      RecyclerView idListOrder = ViewBindings.findChildViewById(rootView, id);
      if (idListOrder == null) {
        break missingId;
      }

      id = R.id.id_list_order_nav;
      RecyclerView idListOrderNav = ViewBindings.findChildViewById(rootView, id);
      if (idListOrderNav == null) {
        break missingId;
      }

      id = R.id.id_ll_empty;
      LinearLayout idLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (idLlEmpty == null) {
        break missingId;
      }

      id = R.id.id_refresh;
      SmartRefreshLayout idRefresh = ViewBindings.findChildViewById(rootView, id);
      if (idRefresh == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast sits between the iv_back and txt_title checks. A root that is not a LinearLayout
      // therefore throws ClassCastException before txt_title is looked up, even if txt_title is
      // missing too.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityClinicOrderBinding((LinearLayout) rootView, idFooter, idHeader,
          idListOrder, idListOrderNav, idLlEmpty, idRefresh, ivBack, main, txtTitle);
    }
    // Resolves the ID left by the failed step into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
