/*
 * Binds the frg_clinic_my layout, whose root must be a LinearLayout, to one object holding final
 * references to 33 required views. These include buttons, image views, nested layouts, ten
 * SettingItemLayout rows, text views, a ProgressBar, a RoundedImageView and a BoldTextView.
 * inflate builds the tree from the layout and passes its root to bind. bind fetches every view by
 * id, stops at the first one not found and throws with its resource name; otherwise it hands all
 * of them to the private constructor. Each field keeps pointing at the view that was found when
 * bind ran.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.BoldTextView;
import com.obsato.beykeCP.widget.SettingItemLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FrgClinicMyBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object passed to bind, cast to LinearLayout, and is not
   * one of the 33 looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as RelativeLayout, so the layout's cl_userinfo view must be a RelativeLayout or a
   * subclass. Any other class makes bind fail with ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final RelativeLayout clUserinfo;

  @NonNull
  public final AppCompatButton idBtnSynchronism;

  @NonNull
  public final AppCompatButton idBtnUpdate;

  @NonNull
  public final ProgressBar idCapacityProgress;

  @NonNull
  public final FrameLayout idFlVip;

  @NonNull
  public final ImageView idIvCloud;

  @NonNull
  public final ImageView idIvEdit;

  @NonNull
  public final ImageView idIvMember;

  @NonNull
  public final LinearLayout idLlContain1;

  @NonNull
  public final LinearLayout idLlContain2;

  /**
   * The lookup for id_ll_login_out expects an AppCompatButton. This type and the one in bind must
   * match the widget used in the layout.
   */
  @NonNull
  public final AppCompatButton idLlLoginOut;

  @NonNull
  public final LinearLayout idLlPayCount;

  /**
   * The ten SettingItemLayout fields, from idSettingAbout to idSettingProtocol, are each looked up
   * separately and none is optional. Removing any of these rows from the layout makes bind throw.
   */
  @NonNull
  public final SettingItemLayout idSettingAbout;

  @NonNull
  public final SettingItemLayout idSettingCache;

  @NonNull
  public final SettingItemLayout idSettingContact;

  @NonNull
  public final SettingItemLayout idSettingDestory;

  @NonNull
  public final SettingItemLayout idSettingDevice;

  @NonNull
  public final SettingItemLayout idSettingLanguage;

  @NonNull
  public final SettingItemLayout idSettingOrder;

  @NonNull
  public final SettingItemLayout idSettingPassword;

  @NonNull
  public final SettingItemLayout idSettingPrivate;

  @NonNull
  public final SettingItemLayout idSettingProtocol;

  @NonNull
  public final TextView idTxtDataSynchronism;

  @NonNull
  public final TextView idTxtMember;

  @NonNull
  public final TextView idTxtPayCount;

  @NonNull
  public final TextView idTxtTime;

  @NonNull
  public final TextView idTxtTotalCapacity;

  @NonNull
  public final TextView idTxtUsedCapacity;

  @NonNull
  public final TextView idVipContent;

  /**
   * RoundedImageView comes from the com.makeramen.roundedimageview library, so that library must
   * be available for this class and the layout to load.
   */
  @NonNull
  public final RoundedImageView ivAvatar;

  @NonNull
  public final TextView txtNavTitle;

  @NonNull
  public final TextView txtPhone;

  /**
   * The lookup for this BoldTextView is the last one in bind. It is reported missing only when all
   * 32 earlier views were found.
   */
  @NonNull
  public final BoldTextView txtUsername;

  /**
   * Private, with 34 parameters in the same order as the fields. Only bind calls it, and it stores
   * the references without checking them.
   */
  private FrgClinicMyBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout clUserinfo,
      @NonNull AppCompatButton idBtnSynchronism, @NonNull AppCompatButton idBtnUpdate,
      @NonNull ProgressBar idCapacityProgress, @NonNull FrameLayout idFlVip,
      @NonNull ImageView idIvCloud, @NonNull ImageView idIvEdit, @NonNull ImageView idIvMember,
      @NonNull LinearLayout idLlContain1, @NonNull LinearLayout idLlContain2,
      @NonNull AppCompatButton idLlLoginOut, @NonNull LinearLayout idLlPayCount,
      @NonNull SettingItemLayout idSettingAbout, @NonNull SettingItemLayout idSettingCache,
      @NonNull SettingItemLayout idSettingContact, @NonNull SettingItemLayout idSettingDestory,
      @NonNull SettingItemLayout idSettingDevice, @NonNull SettingItemLayout idSettingLanguage,
      @NonNull SettingItemLayout idSettingOrder, @NonNull SettingItemLayout idSettingPassword,
      @NonNull SettingItemLayout idSettingPrivate, @NonNull SettingItemLayout idSettingProtocol,
      @NonNull TextView idTxtDataSynchronism, @NonNull TextView idTxtMember,
      @NonNull TextView idTxtPayCount, @NonNull TextView idTxtTime,
      @NonNull TextView idTxtTotalCapacity, @NonNull TextView idTxtUsedCapacity,
      @NonNull TextView idVipContent, @NonNull RoundedImageView ivAvatar,
      @NonNull TextView txtNavTitle, @NonNull TextView txtPhone,
      @NonNull BoldTextView txtUsername) {
    this.rootView = rootView;
    this.clUserinfo = clUserinfo;
    this.idBtnSynchronism = idBtnSynchronism;
    this.idBtnUpdate = idBtnUpdate;
    this.idCapacityProgress = idCapacityProgress;
    this.idFlVip = idFlVip;
    this.idIvCloud = idIvCloud;
    this.idIvEdit = idIvEdit;
    this.idIvMember = idIvMember;
    this.idLlContain1 = idLlContain1;
    this.idLlContain2 = idLlContain2;
    this.idLlLoginOut = idLlLoginOut;
    this.idLlPayCount = idLlPayCount;
    this.idSettingAbout = idSettingAbout;
    this.idSettingCache = idSettingCache;
    this.idSettingContact = idSettingContact;
    this.idSettingDestory = idSettingDestory;
    this.idSettingDevice = idSettingDevice;
    this.idSettingLanguage = idSettingLanguage;
    this.idSettingOrder = idSettingOrder;
    this.idSettingPassword = idSettingPassword;
    this.idSettingPrivate = idSettingPrivate;
    this.idSettingProtocol = idSettingProtocol;
    this.idTxtDataSynchronism = idTxtDataSynchronism;
    this.idTxtMember = idTxtMember;
    this.idTxtPayCount = idTxtPayCount;
    this.idTxtTime = idTxtTime;
    this.idTxtTotalCapacity = idTxtTotalCapacity;
    this.idTxtUsedCapacity = idTxtUsedCapacity;
    this.idVipContent = idVipContent;
    this.ivAvatar = ivAvatar;
    this.txtNavTitle = txtNavTitle;
    this.txtPhone = txtPhone;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout instance on every call. This is the only way to reach the
    // root, since the field is private.
    return rootView;
  }

  @NonNull
  public static FrgClinicMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root carries no parent-derived
    // layout params and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgClinicMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: the inflater uses a non-null
    // parent only to produce layout params for the root, and the addView below does the attaching.
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.frg_clinic_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout containing all 33 ids, whether the tree
   * came from inflate or was inflated elsewhere.
   */
  @NonNull
  public static FrgClinicMyBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the resource entry names, from cl_userinfo through
      // txt_username. When several views are absent, this order decides which id the exception
      // names.
      id = R.id.cl_userinfo;
      // findChildViewById searches the views under rootView and yields null when none has this id.
      // A found view of the wrong class makes the assignment throw ClassCastException.
      RelativeLayout clUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserinfo == null) {
        break missingId;
      }

      id = R.id.id_btn_synchronism;
      AppCompatButton idBtnSynchronism = ViewBindings.findChildViewById(rootView, id);
      if (idBtnSynchronism == null) {
        break missingId;
      }

      id = R.id.id_btn_update;
      AppCompatButton idBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (idBtnUpdate == null) {
        break missingId;
      }

      id = R.id.id_capacity_progress;
      ProgressBar idCapacityProgress = ViewBindings.findChildViewById(rootView, id);
      if (idCapacityProgress == null) {
        break missingId;
      }

      id = R.id.id_fl_vip;
      FrameLayout idFlVip = ViewBindings.findChildViewById(rootView, id);
      if (idFlVip == null) {
        break missingId;
      }

      id = R.id.id_iv_cloud;
      ImageView idIvCloud = ViewBindings.findChildViewById(rootView, id);
      if (idIvCloud == null) {
        break missingId;
      }

      id = R.id.id_iv_edit;
      ImageView idIvEdit = ViewBindings.findChildViewById(rootView, id);
      if (idIvEdit == null) {
        break missingId;
      }

      id = R.id.id_iv_member;
      ImageView idIvMember = ViewBindings.findChildViewById(rootView, id);
      if (idIvMember == null) {
        break missingId;
      }

      id = R.id.id_ll_contain1;
      LinearLayout idLlContain1 = ViewBindings.findChildViewById(rootView, id);
      if (idLlContain1 == null) {
        break missingId;
      }

      id = R.id.id_ll_contain2;
      LinearLayout idLlContain2 = ViewBindings.findChildViewById(rootView, id);
      if (idLlContain2 == null) {
        break missingId;
      }

      id = R.id.id_ll_login_out;
      AppCompatButton idLlLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (idLlLoginOut == null) {
        break missingId;
      }

      id = R.id.id_ll_pay_count;
      LinearLayout idLlPayCount = ViewBindings.findChildViewById(rootView, id);
      if (idLlPayCount == null) {
        break missingId;
      }

      id = R.id.id_setting_about;
      // Example: with id_setting_about and id_txt_time both removed, the first twelve lookups
      // succeed and id becomes R.id.id_setting_about. This check then breaks out, and id_txt_time
      // is never looked up, so only id_setting_about appears in the message.
      SettingItemLayout idSettingAbout = ViewBindings.findChildViewById(rootView, id);
      if (idSettingAbout == null) {
        break missingId;
      }

      id = R.id.id_setting_cache;
      SettingItemLayout idSettingCache = ViewBindings.findChildViewById(rootView, id);
      if (idSettingCache == null) {
        break missingId;
      }

      id = R.id.id_setting_contact;
      SettingItemLayout idSettingContact = ViewBindings.findChildViewById(rootView, id);
      if (idSettingContact == null) {
        break missingId;
      }

      id = R.id.id_setting_destory;
      SettingItemLayout idSettingDestory = ViewBindings.findChildViewById(rootView, id);
      if (idSettingDestory == null) {
        break missingId;
      }

      id = R.id.id_setting_device;
      SettingItemLayout idSettingDevice = ViewBindings.findChildViewById(rootView, id);
      if (idSettingDevice == null) {
        break missingId;
      }

      id = R.id.id_setting_language;
      SettingItemLayout idSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (idSettingLanguage == null) {
        break missingId;
      }

      id = R.id.id_setting_order;
      SettingItemLayout idSettingOrder = ViewBindings.findChildViewById(rootView, id);
      if (idSettingOrder == null) {
        break missingId;
      }

      id = R.id.id_setting_password;
      SettingItemLayout idSettingPassword = ViewBindings.findChildViewById(rootView, id);
      if (idSettingPassword == null) {
        break missingId;
      }

      id = R.id.id_setting_private;
      SettingItemLayout idSettingPrivate = ViewBindings.findChildViewById(rootView, id);
      if (idSettingPrivate == null) {
        break missingId;
      }

      id = R.id.id_setting_protocol;
      SettingItemLayout idSettingProtocol = ViewBindings.findChildViewById(rootView, id);
      if (idSettingProtocol == null) {
        break missingId;
      }

      id = R.id.id_txt_data_synchronism;
      TextView idTxtDataSynchronism = ViewBindings.findChildViewById(rootView, id);
      if (idTxtDataSynchronism == null) {
        break missingId;
      }

      id = R.id.id_txt_member;
      TextView idTxtMember = ViewBindings.findChildViewById(rootView, id);
      if (idTxtMember == null) {
        break missingId;
      }

      id = R.id.id_txt_pay_count;
      TextView idTxtPayCount = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPayCount == null) {
        break missingId;
      }

      id = R.id.id_txt_time;
      TextView idTxtTime = ViewBindings.findChildViewById(rootView, id);
      if (idTxtTime == null) {
        break missingId;
      }

      id = R.id.id_txt_total_capacity;
      TextView idTxtTotalCapacity = ViewBindings.findChildViewById(rootView, id);
      if (idTxtTotalCapacity == null) {
        break missingId;
      }

      id = R.id.id_txt_used_capacity;
      TextView idTxtUsedCapacity = ViewBindings.findChildViewById(rootView, id);
      if (idTxtUsedCapacity == null) {
        break missingId;
      }

      id = R.id.id_vip_content;
      TextView idVipContent = ViewBindings.findChildViewById(rootView, id);
      if (idVipContent == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      RoundedImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.txt_nav_title;
      TextView txtNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavTitle == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_username;
      BoldTextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // Reached only after all 33 lookups returned non-null. The cast of rootView fails with
      // ClassCastException if the root is not a LinearLayout.
      return new FrgClinicMyBinding((LinearLayout) rootView, clUserinfo, idBtnSynchronism,
          idBtnUpdate, idCapacityProgress, idFlVip, idIvCloud, idIvEdit, idIvMember, idLlContain1,
          idLlContain2, idLlLoginOut, idLlPayCount, idSettingAbout, idSettingCache, idSettingContact,
          idSettingDestory, idSettingDevice, idSettingLanguage, idSettingOrder, idSettingPassword,
          idSettingPrivate, idSettingProtocol, idTxtDataSynchronism, idTxtMember, idTxtPayCount,
          idTxtTime, idTxtTotalCapacity, idTxtUsedCapacity, idVipContent, ivAvatar, txtNavTitle,
          txtPhone, txtUsername);
    }
    // getResourceName returns package:id/entry, for example com.obsato.beykeCP:id/id_setting_cache.
    // The message then names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
