/*
 * Wraps the inflated activity_clinic_main layout in an object whose final fields hold its frame,
 * three image views, three text views and four linear layouts, so callers reach them without
 * repeated lookups. Both inflate overloads produce the root view and pass it to bind. bind looks
 * up every required child by ID and then either builds the instance through the private
 * constructor or throws. Once built, the binding holds only final references, and getRoot returns
 * the same view that was given to bind.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

/**
 * Binding class for activity_clinic_main.xml.
 */
public final class ActivityClinicMainBinding implements ViewBinding {
  /** Keeps the inflated root layout. */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout idFrame;

  @NonNull
  public final ImageView idIvHome;

  @NonNull
  public final ImageView idIvLog;

  @NonNull
  public final ImageView idIvMy;

  @NonNull
  public final TextView idTxtHome;

  @NonNull
  public final TextView idTxtLog;

  @NonNull
  public final TextView idTxtMy;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llLogs;

  @NonNull
  public final LinearLayout llMy;

  /**
   * This is the root view itself cast to LinearLayout, not a separate child, so it and getRoot
   * refer to the same object.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * Private so that bind is the only way to build an instance, and bind reaches this call only
   * after every lookup has returned non-null.
   */
  private ActivityClinicMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout idFrame,
      @NonNull ImageView idIvHome, @NonNull ImageView idIvLog, @NonNull ImageView idIvMy,
      @NonNull TextView idTxtHome, @NonNull TextView idTxtLog, @NonNull TextView idTxtMy,
      @NonNull LinearLayout llHome, @NonNull LinearLayout llLogs, @NonNull LinearLayout llMy,
      @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.idFrame = idFrame;
    this.idIvHome = idIvHome;
    this.idIvLog = idIvLog;
    this.idIvMy = idIvMy;
    this.idTxtHome = idTxtHome;
    this.idTxtLog = idTxtLog;
    this.idTxtMy = idTxtMy;
    this.llHome = llHome;
    this.llLogs = llLogs;
    this.llMy = llMy;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is added
    // nowhere; the caller must attach it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so that the call returns the layout's own root rather than the
    // parent; the parent, if given, only supplies the layout params.
    View root = inflater.inflate(R.layout.activity_clinic_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource ID in id before searching, so a break leaves id naming the
    // view that was missing. The checks run in this fixed order, so if both id_frame and ll_home
    // are absent, only id_frame is reported.
    missingId: {
      id = R.id.id_frame;
      FrameLayout idFrame = ViewBindings.findChildViewById(rootView, id);
      if (idFrame == null) {
        break missingId;
      }

      id = R.id.id_iv_home;
      ImageView idIvHome = ViewBindings.findChildViewById(rootView, id);
      if (idIvHome == null) {
        break missingId;
      }

      id = R.id.id_iv_log;
      ImageView idIvLog = ViewBindings.findChildViewById(rootView, id);
      if (idIvLog == null) {
        break missingId;
      }

      id = R.id.id_iv_my;
      ImageView idIvMy = ViewBindings.findChildViewById(rootView, id);
      if (idIvMy == null) {
        break missingId;
      }

      id = R.id.id_txt_home;
      TextView idTxtHome = ViewBindings.findChildViewById(rootView, id);
      if (idTxtHome == null) {
        break missingId;
      }

      id = R.id.id_txt_log;
      TextView idTxtLog = ViewBindings.findChildViewById(rootView, id);
      if (idTxtLog == null) {
        break missingId;
      }

      id = R.id.id_txt_my;
      TextView idTxtMy = ViewBindings.findChildViewById(rootView, id);
      if (idTxtMy == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_logs;
      LinearLayout llLogs = ViewBindings.findChildViewById(rootView, id);
      if (llLogs == null) {
        break missingId;
      }

      id = R.id.ll_my;
      LinearLayout llMy = ViewBindings.findChildViewById(rootView, id);
      if (llMy == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view message.
      LinearLayout main = (LinearLayout) rootView;

      return new ActivityClinicMainBinding((LinearLayout) rootView, idFrame, idIvHome, idIvLog,
          idIvMy, idTxtHome, idTxtLog, idTxtMy, llHome, llLogs, llMy, main);
    }
    // Turns the numeric ID left by the failed step into its resource name, in the package:id/name
    // form, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
