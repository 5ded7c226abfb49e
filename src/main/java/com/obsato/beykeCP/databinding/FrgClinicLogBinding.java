/*
 * Wraps the frg_clinic_log layout in an object with final references to its LinearLayout root and
 * seven child views. These include a RecyclerView, a SmartRefreshLayout with its ClassicsHeader
 * and ClassicsFooter, an empty-state LinearLayout and a title TextView. Both inflate overloads end
 * in bind, which looks the children up in a fixed order and throws on the first absent id.
 * Otherwise it returns a holder whose public fields callers use directly.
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

public final class FrgClinicLogBinding implements ViewBinding {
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
  public final TextView txtNavTitle;

  private FrgClinicLogBinding(@NonNull LinearLayout rootView, @NonNull ClassicsFooter idFooter,
      @NonNull ClassicsHeader idHeader, @NonNull ImageView idIvSearch,
      @NonNull RecyclerView idListPatient, @NonNull LinearLayout idLlEmpty,
      @NonNull SmartRefreshLayout idRefresh, @NonNull TextView txtNavTitle) {
    this.rootView = rootView;
    this.idFooter = idFooter;
    this.idHeader = idHeader;
    this.idIvSearch = idIvSearch;
    this.idListPatient = idListPatient;
    this.idLlEmpty = idLlEmpty;
    this.idRefresh = idRefresh;
    this.txtNavTitle = txtNavTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgClinicLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied until it is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgClinicLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout root with the parent's layout
    // parameters. The root is attached by hand afterwards, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.frg_clinic_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgClinicLogBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block so that, after a break, it still names the view that was
    // not found.
    int id;
    // A null from any lookup breaks to the throw below, skipping the lookups after it. The block
    // is otherwise left only through its return.
    missingId: {
      // The header and footer are found anywhere beneath the root, so their place inside the
      // refresh layout does not affect the lookup.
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

      id = R.id.txt_nav_title;
      TextView txtNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A top-level element that is not a
      // LinearLayout causes a ClassCastException here instead of the missing-view exception.
      return new FrgClinicLogBinding((LinearLayout) rootView, idFooter, idHeader, idIvSearch,
          idListPatient, idLlEmpty, idRefresh, txtNavTitle);
    }
    // For example, if id_list_patient is absent, the first three lookups pass and id is
    // R.id.id_list_patient. The message ends with the name id/id_list_patient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
