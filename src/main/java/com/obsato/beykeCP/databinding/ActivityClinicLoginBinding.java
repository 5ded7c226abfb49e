/*
 * Wraps the view tree of the activity_clinic_login layout and gives typed references to its back
 * image, two row layouts with their texts, two tab views and a ViewPager2 under a LinearLayout
 * root. inflate builds the tree and passes its root to bind, which checks each ID in order and
 * returns a filled binding or throws on the first missing one. Unlike the other bindings, this one
 * has no main field, so the root is reachable only through getRoot().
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
import androidx.viewpager2.widget.ViewPager2;

import com.obsato.beykeCP.R;

public final class ActivityClinicLoginBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot() returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idIvBack;

  @NonNull
  public final LinearLayout idLlCode;

  @NonNull
  public final LinearLayout idLlPassword;

  @NonNull
  public final TextView idTxtCode;

  @NonNull
  public final TextView idTxtPassword;

  /**
   * Declared as plain View, so a view of any class under id_view_tab_code is accepted without a
   * cast failure.
   */
  @NonNull
  public final View idViewTabCode;

  @NonNull
  public final View idViewTabPassword;

  @NonNull
  public final ViewPager2 pageList;

  /**
   * Private, so instances come only from bind, after every argument has been checked as non-null.
   */
  private ActivityClinicLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView idIvBack,
      @NonNull LinearLayout idLlCode, @NonNull LinearLayout idLlPassword,
      @NonNull TextView idTxtCode, @NonNull TextView idTxtPassword, @NonNull View idViewTabCode,
      @NonNull View idViewTabPassword, @NonNull ViewPager2 pageList) {
    this.rootView = rootView;
    this.idIvBack = idIvBack;
    this.idLlCode = idLlCode;
    this.idLlPassword = idLlPassword;
    this.idTxtCode = idTxtCode;
    this.idTxtPassword = idTxtPassword;
    this.idViewTabCode = idViewTabCode;
    this.idViewTabPassword = idViewTabPassword;
    this.pageList = pageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so the inflater returns the layout's root; a true attachToParent needs a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityClinicLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinic_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches below rootView and gives null when no descendant has the ID. A binding
   * is returned only when all eight IDs are found and the root is a LinearLayout.
   */
  @NonNull
  public static ActivityClinicLoginBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the ID of the first missing view.
    int id;
    // Stops at the first null: with id_txt_code and page_list both absent, the message names
    // id_txt_code, because it is checked first.
    missingId: {
      id = R.id.id_iv_back;
      ImageView idIvBack = ViewBindings.findChildViewById(rootView, id);
      if (idIvBack == null) {
        break missingId;
      }

      id = R.id.id_ll_code;
      LinearLayout idLlCode = ViewBindings.findChildViewById(rootView, id);
      if (idLlCode == null) {
        break missingId;
      }

      id = R.id.id_ll_password;
      LinearLayout idLlPassword = ViewBindings.findChildViewById(rootView, id);
      if (idLlPassword == null) {
        break missingId;
      }

      id = R.id.id_txt_code;
      TextView idTxtCode = ViewBindings.findChildViewById(rootView, id);
      if (idTxtCode == null) {
        break missingId;
      }

      id = R.id.id_txt_password;
      TextView idTxtPassword = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPassword == null) {
        break missingId;
      }

      id = R.id.id_view_tab_code;
      View idViewTabCode = ViewBindings.findChildViewById(rootView, id);
      if (idViewTabCode == null) {
        break missingId;
      }

      id = R.id.id_view_tab_password;
      View idViewTabPassword = ViewBindings.findChildViewById(rootView, id);
      if (idViewTabPassword == null) {
        break missingId;
      }

      id = R.id.page_list;
      ViewPager2 pageList = ViewBindings.findChildViewById(rootView, id);
      if (pageList == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException only once every view has been found.
      return new ActivityClinicLoginBinding((LinearLayout) rootView, idIvBack, idLlCode,
          idLlPassword, idTxtCode, idTxtPassword, idViewTabCode, idViewTabPassword, pageList);
    }
    // Reached only through a break; id is the ID that was not found, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
