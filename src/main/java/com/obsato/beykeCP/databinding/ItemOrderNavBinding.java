/*
 * Wraps the item_order_nav layout, a LinearLayout root with one TextView found beneath it. The
 * root is exposed both through getRoot and as idLlContain. The inflate overloads inflate the
 * layout and pass its root to bind, which checks for the single child view before building the
 * instance.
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

public final class ItemOrderNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout idLlContain;

  @NonNull
  public final TextView idOrderNavStatus;

  private ItemOrderNavBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout idLlContain,
      @NonNull TextView idOrderNavStatus) {
    this.rootView = rootView;
    this.idLlContain = idLlContain;
    this.idOrderNavStatus = idOrderNavStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderNavBinding bind(@NonNull View rootView) {
    // The root view itself is the id_ll_contain container.
    final LinearLayout rootView_ = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.id_order_nav_status;
      // findChildViewById searches only below rootView, so id_order_nav_status must be a
      // descendant of the root.
      TextView idOrderNavStatus = ViewBindings.findChildViewById(rootView, id);
      if (idOrderNavStatus == null) {
        break missingId;
      }

      // The same root object fills both rootView and idLlContain, so getRoot() and idLlContain are
      // one view. The cast runs before the block, so a root of another type fails with
      // ClassCastException before any id is checked.
      return new ItemOrderNavBinding(rootView_, rootView_, idOrderNavStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
