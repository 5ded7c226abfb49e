/*
 * View binding for the activity_clinic_about layout: it looks up the app name text, back icon,
 * version text and check-update text by id and holds them as final fields of one object. Both
 * inflate overloads end in bind, which is the only caller of the private constructor, so a binding
 * exists only once every required view was found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class ActivityClinicAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutAppName;

  @NonNull
  public final ImageView idIvBack;

  @NonNull
  public final TextView idTxtVersion;

  @NonNull
  public final TextView txtCheckUpdate;

  private ActivityClinicAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutAppName,
      @NonNull ImageView idIvBack, @NonNull TextView idTxtVersion,
      @NonNull TextView txtCheckUpdate) {
    this.rootView = rootView;
    this.aboutAppName = aboutAppName;
    this.idIvBack = idIvBack;
    this.idTxtVersion = idTxtVersion;
    this.txtCheckUpdate = txtCheckUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still takes layout params from parent while bind runs on
    // the inflated root itself; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_clinic_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.about_app_name;
      TextView aboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppName == null) {
        break missingId;
      }

      id = R.id.id_iv_back;
      ImageView idIvBack = ViewBindings.findChildViewById(rootView, id);
      if (idIvBack == null) {
        break missingId;
      }

      id = R.id.id_txt_version;
      TextView idTxtVersion = ViewBindings.findChildViewById(rootView, id);
      if (idTxtVersion == null) {
        break missingId;
      }

      id = R.id.txt_check_update;
      TextView txtCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtCheckUpdate == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityClinicAboutBinding((LinearLayout) rootView, aboutAppName, idIvBack,
          idTxtVersion, txtCheckUpdate);
    }
    // Turns the failing id into its full resource name, so the message names the view instead of a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
