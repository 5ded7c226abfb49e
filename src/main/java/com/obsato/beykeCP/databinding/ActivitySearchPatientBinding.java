/*
 * Inflates the patient search layout and keeps typed references to its root FrameLayout and six
 * views found by id, among them an EditText, a RecyclerView and a refresh layout with its header
 * and footer. Both inflate overloads end in bind, which looks the views up in a fixed order,
 * throws on the first missing one and otherwise passes them with the cast root to the private
 * constructor.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchPatientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ClassicsFooter idFooter;

  @NonNull
  public final ClassicsHeader idHeader;

  @NonNull
  public final ImageView idIvClose;

  @NonNull
  public final RecyclerView idListPatient;

  @NonNull
  public final SmartRefreshLayout idRefresh;

  private ActivitySearchPatientBinding(@NonNull FrameLayout rootView, @NonNull EditText etSearch,
      @NonNull ClassicsFooter idFooter, @NonNull ClassicsHeader idHeader,
      @NonNull ImageView idIvClose, @NonNull RecyclerView idListPatient,
      @NonNull SmartRefreshLayout idRefresh) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.idFooter = idFooter;
    this.idHeader = idHeader;
    this.idIvClose = idIvClose;
    this.idListPatient = idListPatient;
    this.idRefresh = idRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach mean the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets layout params come from the parent while addView
    // below does the attaching; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_search_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchPatientBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The search field is checked first, so if it and the list are both missing, only the search
    // field id is reported.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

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

      id = R.id.id_iv_close;
      ImageView idIvClose = ViewBindings.findChildViewById(rootView, id);
      if (idIvClose == null) {
        break missingId;
      }

      id = R.id.id_list_patient;
      RecyclerView idListPatient = ViewBindings.findChildViewById(rootView, id);
      if (idListPatient == null) {
        break missingId;
      }

      id = R.id.id_refresh;
      SmartRefreshLayout idRefresh = ViewBindings.findChildViewById(rootView, id);
      if (idRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout; every child is
      // non-null here.
      return new ActivitySearchPatientBinding((FrameLayout) rootView, etSearch, idFooter, idHeader,
          idIvClose, idListPatient, idRefresh);
    }
    // Only reached through a break, with id left on the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
