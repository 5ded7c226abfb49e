/*
 * Binds widget_select_mode_view, a RelativeLayout containing an image view, a nested
 * RelativeLayout and three text views, to typed fields. Both inflate overloads funnel into bind,
 * which walks five ids in a fixed order and either returns a fully populated binding or throws
 * naming the first missing child. Fields are final and public, so holders read them directly after
 * creation.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class WidgetSelectModeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idIvIcon;

  @NonNull
  public final RelativeLayout idRlIcon;

  @NonNull
  public final TextView idTxtContent;

  @NonNull
  public final TextView idTxtSelect;

  @NonNull
  public final TextView idTxtTitle;

  /**
   * Private constructor: instances come only from bind.
   */
  private WidgetSelectModeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView idIvIcon, @NonNull RelativeLayout idRlIcon,
      @NonNull TextView idTxtContent, @NonNull TextView idTxtSelect, @NonNull TextView idTxtTitle) {
    this.rootView = rootView;
    this.idIvIcon = idIvIcon;
    this.idRlIcon = idRlIcon;
    this.idTxtContent = idTxtContent;
    this.idTxtSelect = idTxtSelect;
    this.idTxtTitle = idTxtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSelectModeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSelectModeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attach stays false, keeping the add under the
    // flag below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_select_mode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSelectModeViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each result is cast to the declared type on assignment, so a view with the right id but
      // another class throws ClassCastException rather than breaking out.
      id = R.id.id_iv_icon;
      ImageView idIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (idIvIcon == null) {
        break missingId;
      }

      id = R.id.id_rl_icon;
      RelativeLayout idRlIcon = ViewBindings.findChildViewById(rootView, id);
      if (idRlIcon == null) {
        break missingId;
      }

      id = R.id.id_txt_content;
      TextView idTxtContent = ViewBindings.findChildViewById(rootView, id);
      if (idTxtContent == null) {
        break missingId;
      }

      id = R.id.id_txt_select;
      TextView idTxtSelect = ViewBindings.findChildViewById(rootView, id);
      if (idTxtSelect == null) {
        break missingId;
      }

      // Title is checked last, so it is reported only when the other four were all found.
      id = R.id.id_txt_title;
      TextView idTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (idTxtTitle == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; any other root type fails here.
      return new WidgetSelectModeViewBinding((RelativeLayout) rootView, idIvIcon, idRlIcon,
          idTxtContent, idTxtSelect, idTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
