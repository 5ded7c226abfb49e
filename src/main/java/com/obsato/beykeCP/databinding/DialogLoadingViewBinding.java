/*
 * Wraps the dialog_loading_view layout in an object that keeps final references to its
 * LinearLayout root and one required TextView. Both inflate overloads build the view tree and pass
 * it to bind, and bind throws if the TextView is absent.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogLoadingView;

  @NonNull
  public final TextView idTxtTip;

  private DialogLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogLoadingView, @NonNull TextView idTxtTip) {
    this.rootView = rootView;
    this.dialogLoadingView = dialogLoadingView;
    this.idTxtTip = idTxtTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters, while the
    // call still returns the layout's own root instead of parent. A true attachToParent needs a
    // non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    // The root is cast, not searched for, because findChildViewById only searches below the root.
    // dialogLoadingView and rootView therefore end up as the same object.
    LinearLayout dialogLoadingView = (LinearLayout) rootView;

    int id = R.id.id_txt_tip;
    TextView idTxtTip = ViewBindings.findChildViewById(rootView, id);
    if (idTxtTip == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogLoadingViewBinding((LinearLayout) rootView, dialogLoadingView, idTxtTip);
  }
}
