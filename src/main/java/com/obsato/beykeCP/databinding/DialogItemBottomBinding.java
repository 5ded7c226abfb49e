/*
 * Gives typed access to the dialog_item_bottom layout: an item TextView, a line View and the root
 * LinearLayout, which is also exposed as boxRoot. bind casts the root and then finds the two
 * children by id, failing on the first one absent.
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

public final class DialogItemBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boxRoot;

  @NonNull
  public final TextView idTxtItem;

  /**
   * Typed as plain View, so any view class with this id is accepted and no ClassCastException can
   * occur at its lookup.
   */
  @NonNull
  public final View idViewLine;

  private DialogItemBottomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout boxRoot,
      @NonNull TextView idTxtItem, @NonNull View idViewLine) {
    this.rootView = rootView;
    this.boxRoot = boxRoot;
    this.idTxtItem = idTxtItem;
    this.idViewLine = idViewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached root with no container layout params; the caller adds it to a list or
    // dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_item_bottom, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      // This cast comes before any id is assigned, so a root that is not a LinearLayout throws
      // ClassCastException before either lookup runs.
      LinearLayout boxRoot = (LinearLayout) rootView;

      id = R.id.id_txt_item;
      TextView idTxtItem = ViewBindings.findChildViewById(rootView, id);
      if (idTxtItem == null) {
        break missingId;
      }

      id = R.id.id_view_line;
      // Null means the layout lacks this id, and control goes to the error path below.
      View idViewLine = ViewBindings.findChildViewById(rootView, id);
      if (idViewLine == null) {
        break missingId;
      }

      // boxRoot and the root argument are the same LinearLayout.
      return new DialogItemBottomBinding((LinearLayout) rootView, boxRoot, idTxtItem, idViewLine);
    }
    // Only reachable by break, which always follows an assignment to id, so id names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
