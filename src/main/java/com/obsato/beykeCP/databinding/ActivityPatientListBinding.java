/*
 * Inflates the patient list layout and keeps typed references to its root LinearLayout and nine
 * views found by id, among them a refresh layout with its header and footer, a RecyclerView, a
 * LinearLayout and a page indicator. Both inflate overloads end in bind, which resolves the views
 * in a fixed order, throws at the first missing one and otherwise passes them all to the private
 * constructor. main and rootView end up as the same object.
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
import com.obsato.beykeCP.widget.IndicatorLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPatientListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter idFooter;

  @NonNull
  public final ClassicsHeader idHeader;

  @NonNull
  public final ImageView idIvSearch;

  @NonNull
  public final RecyclerView idListPatient;

  @NonNull
  public final LinearLayout idLlEmpty;

  @NonNull
  public final SmartRefreshLayout idRefresh;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final IndicatorLayout pageIndicator;

  @NonNull
  public final TextView txtTitle;

  private ActivityPatientListBinding(@NonNull LinearLayout rootView,
      @NonNull ClassicsFooter idFooter, @NonNull ClassicsHeader idHeader,
      @NonNull ImageView idIvSearch, @NonNull RecyclerView idListPatient,
      @NonNull LinearLayout idLlEmpty, @NonNull SmartRefreshLayout idRefresh,
      @NonNull ImageView ivBack, @NonNull LinearLayout main, @NonNull IndicatorLayout pageIndicator,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idFooter = idFooter;
    this.idHeader = idHeader;
    this.idIvSearch = idIvSearch;
    this.idListPatient = idListPatient;
    this.idLlEmpty = idLlEmpty;
    this.idRefresh = idRefresh;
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
  public static ActivityPatientListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested; the parent still supplies layout params,
    // and addView then attaches, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_patient_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The order of the checks decides the report: if both the search image and the list are
    // missing, only the search image id, checked earlier, appears in the message.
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

      id = R.id.id_iv_search;
      ImageView idIvSearch = ViewBindings.findChildViewById(rootView, id);
      if (idIvSearch == null) {
        break missingId;
      }

      id = R.id.id_list_patient;
      RecyclerView idListPatient = ViewBindings.findChildViewById(rootView, id);
      if (idListPatient == null) {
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

      // Not looked up, because the child search starts below the root and would miss the root's
      // own id. The root is cast instead, throwing ClassCastException if it is not a LinearLayout.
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

      // The root is cast again here, so rootView and main hold one object; every other argument is
      // non-null by now.
      return new ActivityPatientListBinding((LinearLayout) rootView, idFooter, idHeader, idIvSearch,
          idListPatient, idLlEmpty, idRefresh, ivBack, main, pageIndicator, txtTitle);
    }
    // Reached only through a break, with id naming the first missing view; the resource name gives
    // a readable message instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
