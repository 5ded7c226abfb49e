/*
 * Gives typed access to the views of the item_patient layout: a RelativeLayout root, two
 * ImageViews and four TextViews. The inflate overloads inflate the layout with attachToRoot false,
 * optionally add it to the parent, then call bind. bind resolves each child id in turn and throws
 * on the first one that is absent. The root is stored twice, as the private rootView and as the
 * public idItem.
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

public final class ItemPatientBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as getRoot(). bind assigns the root itself here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout idItem;

  @NonNull
  public final ImageView idIvNext;

  @NonNull
  public final ImageView idIvPatientAvatar;

  @NonNull
  public final TextView idPatientAge;

  @NonNull
  public final TextView idPatientName;

  @NonNull
  public final TextView idPatientSex;

  @NonNull
  public final TextView txtPatientPhone;

  private ItemPatientBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout idItem,
      @NonNull ImageView idIvNext, @NonNull ImageView idIvPatientAvatar,
      @NonNull TextView idPatientAge, @NonNull TextView idPatientName,
      @NonNull TextView idPatientSex, @NonNull TextView txtPatientPhone) {
    this.rootView = rootView;
    this.idItem = idItem;
    this.idIvNext = idIvNext;
    this.idIvPatientAvatar = idIvPatientAvatar;
    this.idPatientAge = idPatientAge;
    this.idPatientName = idPatientName;
    this.idPatientSex = idPatientSex;
    this.txtPatientPhone = txtPatientPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, despite the Nullable
    // annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatientBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast sits inside the block before the first lookup, so a root that is not a
      // RelativeLayout throws ClassCastException even when every child id is present.
      final RelativeLayout rootView_ = (RelativeLayout) rootView;

      // The check order sets which id the exception names. With id_patient_age and
      // txt_patient_phone both absent, the message reports id_patient_age.
      id = R.id.id_iv_next;
      ImageView idIvNext = ViewBindings.findChildViewById(rootView, id);
      if (idIvNext == null) {
        break missingId;
      }

      id = R.id.id_iv_patient_avatar;
      ImageView idIvPatientAvatar = ViewBindings.findChildViewById(rootView, id);
      if (idIvPatientAvatar == null) {
        break missingId;
      }

      id = R.id.id_patient_age;
      TextView idPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (idPatientAge == null) {
        break missingId;
      }

      id = R.id.id_patient_name;
      TextView idPatientName = ViewBindings.findChildViewById(rootView, id);
      if (idPatientName == null) {
        break missingId;
      }

      id = R.id.id_patient_sex;
      TextView idPatientSex = ViewBindings.findChildViewById(rootView, id);
      if (idPatientSex == null) {
        break missingId;
      }

      id = R.id.txt_patient_phone;
      TextView txtPatientPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPatientPhone == null) {
        break missingId;
      }

      // rootView and rootView_ are the same object, so the root field and idItem end up equal.
      return new ItemPatientBinding((RelativeLayout) rootView, rootView_, idIvNext,
          idIvPatientAvatar, idPatientAge, idPatientName, idPatientSex, txtPatientPhone);
    }
    // id still holds the id whose lookup returned null, because each break directly follows that
    // id's assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
