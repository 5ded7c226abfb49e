/*
 * Wraps the view tree of the activity_clinic_image layout and gives typed, final references to its
 * named child views and its root RelativeLayout. Either inflate overload builds the tree from the
 * layout resource and passes its root to bind. bind looks up each ID in a fixed order and either
 * returns a fully filled binding or throws on the first ID it cannot find. The private constructor
 * sets every field once, and none changes afterwards.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.BoldTextView;
import com.obsato.beykeCP.widget.IndicatorLayout;
import com.obsato.beykeCP.widget.base.BaseImageView;

public final class ActivityClinicImageBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to RelativeLayout; it is the same object as main.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton idBtnComplete;

  @NonNull
  public final AppCompatButton idBtnSavePic;

  @NonNull
  public final LinearLayout idLlBottom;

  @NonNull
  public final LinearLayout idLlContain1;

  @NonNull
  public final LinearLayout idLlContain2;

  @NonNull
  public final LinearLayout idLlContain3;

  @NonNull
  public final LinearLayout idLlLeft;

  @NonNull
  public final LinearLayout idLlMain;

  @NonNull
  public final LinearLayout idLlRight;

  @NonNull
  public final LinearLayout idLlTop;

  @NonNull
  public final RelativeLayout idNav;

  @NonNull
  public final RelativeLayout idRlTitleExtra;

  @NonNull
  public final RelativeLayout idRlTitleImage;

  @NonNull
  public final RecyclerView idRvImage;

  @NonNull
  public final NestedScrollView idScroll;

  @NonNull
  public final BoldTextView idTxtTitleExtra;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSpace;

  @NonNull
  public final BaseImageView ivToothBottom;

  @NonNull
  public final BaseImageView ivToothLeft;

  @NonNull
  public final BaseImageView ivToothPic;

  @NonNull
  public final BaseImageView ivToothRight;

  @NonNull
  public final BaseImageView ivToothTop;

  /**
   * Not looked up by ID: bind assigns the root view itself, so main, rootView and getRoot() all
   * refer to one object.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final IndicatorLayout pageIndicator;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, directly or through inflate, and every argument has
   * already been checked as non-null there.
   */
  private ActivityClinicImageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton idBtnComplete, @NonNull AppCompatButton idBtnSavePic,
      @NonNull LinearLayout idLlBottom, @NonNull LinearLayout idLlContain1,
      @NonNull LinearLayout idLlContain2, @NonNull LinearLayout idLlContain3,
      @NonNull LinearLayout idLlLeft, @NonNull LinearLayout idLlMain, @NonNull LinearLayout idLlRight,
      @NonNull LinearLayout idLlTop, @NonNull RelativeLayout idNav,
      @NonNull RelativeLayout idRlTitleExtra, @NonNull RelativeLayout idRlTitleImage,
      @NonNull RecyclerView idRvImage, @NonNull NestedScrollView idScroll,
      @NonNull BoldTextView idTxtTitleExtra, @NonNull ImageView ivBack, @NonNull ImageView ivSpace,
      @NonNull BaseImageView ivToothBottom, @NonNull BaseImageView ivToothLeft,
      @NonNull BaseImageView ivToothPic, @NonNull BaseImageView ivToothRight,
      @NonNull BaseImageView ivToothTop, @NonNull RelativeLayout main,
      @NonNull IndicatorLayout pageIndicator, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.idBtnComplete = idBtnComplete;
    this.idBtnSavePic = idBtnSavePic;
    this.idLlBottom = idLlBottom;
    this.idLlContain1 = idLlContain1;
    this.idLlContain2 = idLlContain2;
    this.idLlContain3 = idLlContain3;
    this.idLlLeft = idLlLeft;
    this.idLlMain = idLlMain;
    this.idLlRight = idLlRight;
    this.idLlTop = idLlTop;
    this.idNav = idNav;
    this.idRlTitleExtra = idRlTitleExtra;
    this.idRlTitleImage = idRlTitleImage;
    this.idRvImage = idRvImage;
    this.idScroll = idScroll;
    this.idTxtTitleExtra = idTxtTitleExtra;
    this.ivBack = ivBack;
    this.ivSpace = ivSpace;
    this.ivToothBottom = ivToothBottom;
    this.ivToothLeft = ivToothLeft;
    this.ivToothPic = ivToothPic;
    this.ivToothRight = ivToothRight;
    this.ivToothTop = ivToothTop;
    this.main = main;
    this.pageIndicator = pageIndicator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; it is the same as
   * calling inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityClinicImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false so that the inflater returns the
   * layout's own root and not parent; attaching, when asked for, is done afterwards with addView.
   * A true attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityClinicImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even without attaching, lets the inflater build layout params for the
    // root that match the parent's type.
    View root = inflater.inflate(R.layout.activity_clinic_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root, so a layout missing any required ID fails at once rather than
    // on first use of a field.
    return bind(root);
  }

  /**
   * Each lookup searches below rootView with ViewBindings.findChildViewById, which gives null when
   * no descendant carries the ID. A binding is returned only when every view is found and rootView
   * is a RelativeLayout. A missing view ends in NullPointerException, and a root of another type
   * ends in ClassCastException at the cast.
   */
  @NonNull
  public static ActivityClinicImageBinding bind(@NonNull View rootView) {
    // Leaves the labelled block with the ID of the first missing view.
    int id;
    // The checks run in a fixed order and stop at the first null, so only one missing ID is
    // reported even when several are absent: with both iv_space and txt_title missing, the message
    // names iv_space, because its check comes first.
    missingId: {
      id = R.id.id_btn_complete;
      // The declared type of the variable fixes the type the found view is cast to; a view with
      // this ID but another class would fail with ClassCastException instead of being reported as
      // missing.
      AppCompatButton idBtnComplete = ViewBindings.findChildViewById(rootView, id);
      if (idBtnComplete == null) {
        break missingId;
      }

      id = R.id.id_btn_save_pic;
      AppCompatButton idBtnSavePic = ViewBindings.findChildViewById(rootView, id);
      if (idBtnSavePic == null) {
        break missingId;
      }

      id = R.id.id_ll_bottom;
      LinearLayout idLlBottom = ViewBindings.findChildViewById(rootView, id);
      if (idLlBottom == null) {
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

      id = R.id.id_ll_contain3;
      LinearLayout idLlContain3 = ViewBindings.findChildViewById(rootView, id);
      if (idLlContain3 == null) {
        break missingId;
      }

      id = R.id.id_ll_left;
      LinearLayout idLlLeft = ViewBindings.findChildViewById(rootView, id);
      if (idLlLeft == null) {
        break missingId;
      }

      id = R.id.id_ll_main;
      LinearLayout idLlMain = ViewBindings.findChildViewById(rootView, id);
      if (idLlMain == null) {
        break missingId;
      }

      id = R.id.id_ll_right;
      LinearLayout idLlRight = ViewBindings.findChildViewById(rootView, id);
      if (idLlRight == null) {
        break missingId;
      }

      id = R.id.id_ll_top;
      LinearLayout idLlTop = ViewBindings.findChildViewById(rootView, id);
      if (idLlTop == null) {
        break missingId;
      }

      id = R.id.id_nav;
      RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
      if (idNav == null) {
        break missingId;
      }

      id = R.id.id_rl_title_extra;
      RelativeLayout idRlTitleExtra = ViewBindings.findChildViewById(rootView, id);
      if (idRlTitleExtra == null) {
        break missingId;
      }

      id = R.id.id_rl_title_image;
      RelativeLayout idRlTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (idRlTitleImage == null) {
        break missingId;
      }

      id = R.id.id_rv_image;
      RecyclerView idRvImage = ViewBindings.findChildViewById(rootView, id);
      if (idRvImage == null) {
        break missingId;
      }

      id = R.id.id_scroll;
      NestedScrollView idScroll = ViewBindings.findChildViewById(rootView, id);
      if (idScroll == null) {
        break missingId;
      }

      id = R.id.id_txt_title_extra;
      BoldTextView idTxtTitleExtra = ViewBindings.findChildViewById(rootView, id);
      if (idTxtTitleExtra == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_space;
      ImageView ivSpace = ViewBindings.findChildViewById(rootView, id);
      if (ivSpace == null) {
        break missingId;
      }

      id = R.id.iv_tooth_bottom;
      BaseImageView ivToothBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivToothBottom == null) {
        break missingId;
      }

      id = R.id.iv_tooth_left;
      BaseImageView ivToothLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivToothLeft == null) {
        break missingId;
      }

      id = R.id.iv_tooth_pic;
      BaseImageView ivToothPic = ViewBindings.findChildViewById(rootView, id);
      if (ivToothPic == null) {
        break missingId;
      }

      id = R.id.iv_tooth_right;
      BaseImageView ivToothRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToothRight == null) {
        break missingId;
      }

      id = R.id.iv_tooth_top;
      BaseImageView ivToothTop = ViewBindings.findChildViewById(rootView, id);
      if (ivToothTop == null) {
        break missingId;
      }

      // No lookup is needed for main, because it is the root itself. The cast fails with
      // ClassCastException if the layout's root is not a RelativeLayout, and no missing-ID message
      // is produced in that case.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.page_indicator;
      IndicatorLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast a second time here, so both the rootView field and main receive the same
      // object.
      return new ActivityClinicImageBinding((RelativeLayout) rootView, idBtnComplete, idBtnSavePic,
          idLlBottom, idLlContain1, idLlContain2, idLlContain3, idLlLeft, idLlMain, idLlRight,
          idLlTop, idNav, idRlTitleExtra, idRlTitleImage, idRvImage, idScroll, idTxtTitleExtra,
          ivBack, ivSpace, ivToothBottom, ivToothLeft, ivToothPic, ivToothRight, ivToothTop, main,
          pageIndicator, txtTitle);
    }
    // This is reached only through a break, so id is the ID whose lookup returned null.
    // getResourceName turns that number into the full resource name, in the package:type/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
