/*
 * Binds widget_language, a ConstraintLayout with an image view and a text view, to typed fields.
 * Both inflate overloads end in bind, which looks up the two children in order and throws a
 * NullPointerException naming the first one missing, so a returned binding always has both views.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class WidgetLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView idIvSelect;

  @NonNull
  public final TextView idTxtLanguage;

  /**
   * Reached only from bind, so both fields are always non-null.
   */
  private WidgetLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView idIvSelect,
      @NonNull TextView idTxtLanguage) {
    this.rootView = rootView;
    this.idIvSelect = idIvSelect;
    this.idTxtLanguage = idTxtLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the add below runs at most once, under the caller's flag; the
    // parent still shapes the layout params, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.widget_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLanguageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The select image is checked before the label: if both are missing, id_iv_select is the one
      // reported.
      id = R.id.id_iv_select;
      ImageView idIvSelect = ViewBindings.findChildViewById(rootView, id);
      if (idIvSelect == null) {
        break missingId;
      }

      id = R.id.id_txt_language;
      TextView idTxtLanguage = ViewBindings.findChildViewById(rootView, id);
      if (idTxtLanguage == null) {
        break missingId;
      }

      return new WidgetLanguageBinding((ConstraintLayout) rootView, idIvSelect, idTxtLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
