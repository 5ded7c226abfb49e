/*
 * Inflates the patient detail layout and keeps typed references to its root LinearLayout and to
 * thirteen views found by id, including a refresh layout with its header and footer and a
 * RecyclerView. Both inflate overloads end in bind, which resolves the views in a fixed order,
 * stops at the first missing one and otherwise hands all of them to the private constructor. The
 * root is held twice, as rootView and as main, which point to the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPatientDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter idFooter;

  @NonNull
  public final ClassicsHeader idHeader;

  @NonNull
  public final ImageView idIvAvatar;

  @NonNull
  public final ImageView idIvEdit;

  @NonNull
  public final RecyclerView idListPatientDetail;

  @NonNull
  public final TextView idPatientAge;

  @NonNull
  public final TextView idPatientSex;

  @NonNull
  public final SmartRefreshLayout idRefresh;

  @NonNull
  public final TextView idTxtPatientName;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View idView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same object as rootView, because bind takes it from the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView txtPatientPhone;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityPatientDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ClassicsFooter idFooter, @NonNull ClassicsHeader idHeader,
      @NonNull ImageView idIvAvatar, @NonNull ImageView idIvEdit,
      @NonNull RecyclerView idListPatientDetail, @NonNull TextView idPatientAge,
      @NonNull TextView idPatientSex, @NonNull SmartRefreshLayout idRefresh,
      @NonNull TextView idTxtPatientName, @NonNull View idView, @NonNull ImageView ivBack,
      @NonNull LinearLayout main, @NonNull TextView txtPatientPhone, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idFooter = idFooter;
    this.idHeader = idHeader;
    this.idIvAvatar = idIvAvatar;
    this.idIvEdit = idIvEdit;
    this.idListPatientDetail = idListPatientDetail;
    this.idPatientAge = idPatientAge;
    this.idPatientSex = idPatientSex;
    this.idRefresh = idRefresh;
    this.idTxtPatientName = idTxtPatientName;
    this.idView = idView;
    this.ivBack = ivBack;
    this.main = main;
    this.txtPatientPhone = txtPatientPhone;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate, so addView below does the attaching; passing true with a
    // null parent ends in a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_patient_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientDetailBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Because id is reassigned before each lookup, the break leaves the failing view's id in
    // place. For example, a missing avatar image is reported even if the edit image is also
    // absent, since the avatar is checked first.
    missingId: {
      id = R.id.id_footer;
      ClassicsFooter idFooter = ViewBindings.findChildViewById(rootView, id);
      if (idFooter == null) {
        break missingId;
      }

      id = R.id.id_header;
      ClassicsHeader idHeader = ViewBindings.findChildViewById(rootView, id);
      if (idHeader == null) {
        break missingId;
      }

      id = R.id.id_iv_avatar;
      ImageView idIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (idIvAvatar == null) {
        break missingId;
      }

      id = R.id.id_iv_edit;
      ImageView idIvEdit = ViewBindings.findChildViewById(rootView, id);
      if (idIvEdit == null) {
        break missingId;
      }

      id = R.id.id_list_patient_detail;
      RecyclerView idListPatientDetail = ViewBindings.findChildViewById(rootView, id);
      if (idListPatientDetail == null) {
        break missingId;
      }

      id = R.id.id_patient_age;
      TextView idPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (idPatientAge == null) {
        break missingId;
      }

      id = R.id.id_patient_sex;
      TextView idPatientSex = ViewBindings.findChildViewById(rootView, id);
      if (idPatientSex == null) {
        break missingId;
      }

      id = R.id.id_refresh;
      SmartRefreshLayout idRefresh = ViewBindings.findChildViewById(rootView, id);
      if (idRefresh == null) {
        break missingId;
      }

      id = R.id.id_txt_patient_name;
      TextView idTxtPatientName = ViewBindings.findChildViewById(rootView, id);
      if (idTxtPatientName == null) {
        break missingId;
      }

      id = R.id.id_view;
      View idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The child search only looks below the root, so the root's own id could never be found
      // there. main is taken by casting the root instead, and this cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.txt_patient_phone;
      TextView txtPatientPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientPhone == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, giving the same object as main.
      return new ActivityPatientDetailBinding((LinearLayout) rootView, idFooter, idHeader,
          idIvAvatar, idIvEdit, idListPatientDetail, idPatientAge, idPatientSex, idRefresh,
          idTxtPatientName, idView, ivBack, main, txtPatientPhone, txtTitle);
    }
    // Turns the numeric id into its package:type/name form for the message; this line is reached
    // only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
