/*
 * Binds the activity_clinic_sign_out layout to typed fields. inflate creates the view tree and
 * optionally adds it to a parent, then hands it to bind. bind finds four required children by ID,
 * reuses the root itself as main, and builds the holder. If a lookup fails, it throws
 * NullPointerException naming the first missing view.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class ActivityClinicSignOutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton idBtnReturn;

    @NonNull
    public final AppCompatButton idBtnSignOut;

    @NonNull
    public final ImageView ivBack;

    /**
     * Refers to the same LinearLayout object as rootView, so callers can reach the root either
     * through this field or through getRoot.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView txtTitle;

    private ActivityClinicSignOutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton idBtnReturn, @NonNull AppCompatButton idBtnSignOut,
            @NonNull ImageView ivBack, @NonNull LinearLayout main, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.idBtnReturn = idBtnReturn;
        this.idBtnSignOut = idBtnSignOut;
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
    public static ActivityClinicSignOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClinicSignOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is done below with addView,
        // so the method returns the inflated root and not the parent.
        View root = inflater.inflate(R.layout.activity_clinic_sign_out, parent, false);
        // If attachToParent is true, the caller must pass a non-null parent, or addView fails with
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClinicSignOutBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported below.
        int id;
        missingId: {
            id = R.id.id_btn_return;
            AppCompatButton idBtnReturn = ViewBindings.findChildViewById(rootView, id);
            if (idBtnReturn == null) {
                break missingId;
            }

            id = R.id.id_btn_sign_out;
            AppCompatButton idBtnSignOut = ViewBindings.findChildViewById(rootView, id);
            if (idBtnSignOut == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // main needs no lookup or null check, because it is rootView itself. This cast runs
            // before txt_title is looked up, so a root that is not a LinearLayout throws
            // ClassCastException even when txt_title is also missing.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            return new ActivityClinicSignOutBinding((LinearLayout) rootView, idBtnReturn,
                    idBtnSignOut, ivBack, main, txtTitle);
        }
        // id still holds the last ID that was tried. For example, if iv_back is missing, the
        // message ends with the full resource name of iv_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
