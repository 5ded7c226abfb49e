/*
 * Wraps the view tree of the activity_clinic_info layout and gives typed, final references to its
 * named children and its root LinearLayout. inflate builds the tree and passes its root to bind,
 * which looks up each ID in order and returns a filled binding or throws on the first missing one.
 * All fields are set once by the private constructor.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityClinicInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton idBtnSave;

  @NonNull
  public final EditText idEtName;

  @NonNull
  public final ImageView idIvBack;

  @NonNull
  public final RelativeLayout idNav;

  @NonNull
  public final RelativeLayout idRlIcon;

  @NonNull
  public final TextView idTxtAccount;

  /**
   * The type comes from the RoundedImageView library; the view found under iv_user_avatar is cast
   * to it.
   */
  @NonNull
  public final RoundedImageView ivUserAvatar;

  /**
   * Not looked up: bind assigns the root view itself, so main and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so every instance comes from bind, after each argument has been checked as non-null.
   */
  private ActivityClinicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton idBtnSave, @NonNull EditText idEtName, @NonNull ImageView idIvBack,
      @NonNull RelativeLayout idNav, @NonNull RelativeLayout idRlIcon,
      @NonNull TextView idTxtAccount, @NonNull RoundedImageView ivUserAvatar,
      @NonNull LinearLayout main, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idBtnSave = idBtnSave;
    this.idEtName = idEtName;
    this.idIvBack = idIvBack;
    this.idNav = idNav;
    this.idRlIcon = idRlIcon;
    this.idTxtAccount = idTxtAccount;
    this.ivUserAvatar = ivUserAvatar;
    this.main = main;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so that the inflater returns it and not parent; it is added
   * afterwards only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityClinicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clinic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView and gives null when no descendant has the ID. The root
   * must be a LinearLayout, or the cast throws ClassCastException.
   */
  @NonNull
  public static ActivityClinicInfoBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the ID of the first missing view.
    int id;
    // Stops at the first null, so with both id_et_name and txt_title missing only id_et_name is
    // reported.
    missingId: {
      id = R.id.id_btn_save;
      AppCompatButton idBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (idBtnSave == null) {
        break missingId;
      }

      id = R.id.id_et_name;
      EditText idEtName = ViewBindings.findChildViewById(rootView, id);
      if (idEtName == null) {
        break missingId;
      }

      id = R.id.id_iv_back;
      ImageView idIvBack = ViewBindings.findChildViewById(rootView, id);
      if (idIvBack == null) {
        break missingId;
      }

      id = R.id.id_nav;
      RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
      if (idNav == null) {
        break missingId;
      }

      id = R.id.id_rl_icon;
      RelativeLayout idRlIcon = ViewBindings.findChildViewById(rootView, id);
      if (idRlIcon == null) {
        break missingId;
      }

      id = R.id.id_txt_account;
      TextView idTxtAccount = ViewBindings.findChildViewById(rootView, id);
      if (idTxtAccount == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      RoundedImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout; no missing-ID
      // message is produced in that case.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityClinicInfoBinding((LinearLayout) rootView, idBtnSave, idEtName, idIvBack,
          idNav, idRlIcon, idTxtAccount, ivUserAvatar, main, txtTitle);
    }
    // Reached only through a break; id holds the ID that was not found, turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
