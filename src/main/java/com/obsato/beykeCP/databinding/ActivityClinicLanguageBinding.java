/*
 * Wraps the view tree of the activity_clinic_language layout and gives typed references to three
 * SelectLanguage views, a back image, a title and the root LinearLayout. inflate builds the tree
 * and passes its root to bind, which checks each ID in order and returns a filled binding or
 * throws on the first missing one.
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
import com.obsato.beykeCP.widget.base.SelectLanguage;

public final class ActivityClinicLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectLanguage idLanguageDefault;

  @NonNull
  public final SelectLanguage idLanguageEn;

  @NonNull
  public final SelectLanguage idLanguageZh;

  @NonNull
  public final ImageView ivBack;

  /**
   * Not looked up: bind assigns the root view itself, so main and getRoot() are one object.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView txtTitle;

  private ActivityClinicLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull SelectLanguage idLanguageDefault, @NonNull SelectLanguage idLanguageEn,
      @NonNull SelectLanguage idLanguageZh, @NonNull ImageView ivBack, @NonNull LinearLayout main,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idLanguageDefault = idLanguageDefault;
    this.idLanguageEn = idLanguageEn;
    this.idLanguageZh = idLanguageZh;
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
  public static ActivityClinicLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so the inflater returns the layout's root; with attachToParent true,
   * parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static ActivityClinicLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinic_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every ID is found below rootView and the root is a LinearLayout;
   * otherwise it throws NullPointerException for a missing view or ClassCastException for a root
   * of another type.
   */
  @NonNull
  public static ActivityClinicLanguageBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the ID of the first missing view.
    int id;
    // Stops at the first null: if id_language_en and iv_back are both absent, only id_language_en
    // is named.
    missingId: {
      id = R.id.id_language_default;
      SelectLanguage idLanguageDefault = ViewBindings.findChildViewById(rootView, id);
      if (idLanguageDefault == null) {
        break missingId;
      }

      id = R.id.id_language_en;
      SelectLanguage idLanguageEn = ViewBindings.findChildViewById(rootView, id);
      if (idLanguageEn == null) {
        break missingId;
      }

      id = R.id.id_language_zh;
      SelectLanguage idLanguageZh = ViewBindings.findChildViewById(rootView, id);
      if (idLanguageZh == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityClinicLanguageBinding((LinearLayout) rootView, idLanguageDefault,
          idLanguageEn, idLanguageZh, ivBack, main, txtTitle);
    }
    // Reached only through a break, so id is the lookup that returned null; its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
