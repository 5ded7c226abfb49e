/*
 * Binds the activity_clinic_register layout to typed fields so callers can reach its views without
 * their own findViewById calls. Either inflate overload builds the view tree from the layout
 * resource, optionally adds it to a parent, and then passes it to bind. bind looks up nine
 * required child views by ID, in a fixed order, and wraps them with the LinearLayout root in an
 * immutable holder. If any lookup fails, bind throws NullPointerException naming that view, and no
 * holder is created.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.CoutDownTextView;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * then holds a non-null view from the same tree as the root. The fields are final and are never
 * reassigned.
 */
public final class ActivityClinicRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText idEtAccount;

    @NonNull
    public final EditText idEtCode;

    @NonNull
    public final EditText idEtConfirmPassword;

    @NonNull
    public final EditText idEtPassword;

    @NonNull
    public final ImageView idIvBack;

    @NonNull
    public final ImageView idIvEye;

    @NonNull
    public final ImageView idIvEye2;

    @NonNull
    public final AppCompatButton idLlRegister;

    @NonNull
    public final CoutDownTextView idTxtCode;

    private ActivityClinicRegisterBinding(@NonNull LinearLayout rootView,
            @NonNull EditText idEtAccount, @NonNull EditText idEtCode,
            @NonNull EditText idEtConfirmPassword, @NonNull EditText idEtPassword,
            @NonNull ImageView idIvBack, @NonNull ImageView idIvEye, @NonNull ImageView idIvEye2,
            @NonNull AppCompatButton idLlRegister, @NonNull CoutDownTextView idTxtCode) {
        this.rootView = rootView;
        this.idEtAccount = idEtAccount;
        this.idEtCode = idEtCode;
        this.idEtConfirmPassword = idEtConfirmPassword;
        this.idEtPassword = idEtPassword;
        this.idIvBack = idIvBack;
        this.idIvEye = idIvEye;
        this.idIvEye2 = idIvEye2;
        this.idLlRegister = idLlRegister;
        this.idTxtCode = idTxtCode;
    }

    /**
     * Returns the LinearLayout that bind received; it is the top of the inflated tree, not one of
     * the nine looked-up views.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no container to build layout parameters from, and
     * the returned root is attached to nothing until the caller adds it.
     */
    @NonNull
    public static ActivityClinicRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClinicRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout parameters that fit that
        // container type. attachToParent is always false here, so inflate returns the layout's own
        // root instead of the parent.
        View root = inflater.inflate(R.layout.activity_clinic_register, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClinicRegisterBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported below.
        int id;
        // Any failed lookup leaves this labeled block early, and id still holds the ID that
        // failed. For example, if id_et_code is absent, the block exits with id equal to
        // R.id.id_et_code, and the lookups after it never run.
        missingId: {
            id = R.id.id_et_account;
            EditText idEtAccount = ViewBindings.findChildViewById(rootView, id);
            if (idEtAccount == null) {
                break missingId;
            }

            id = R.id.id_et_code;
            EditText idEtCode = ViewBindings.findChildViewById(rootView, id);
            if (idEtCode == null) {
                break missingId;
            }

            id = R.id.id_et_confirm_password;
            EditText idEtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (idEtConfirmPassword == null) {
                break missingId;
            }

            id = R.id.id_et_password;
            EditText idEtPassword = ViewBindings.findChildViewById(rootView, id);
            if (idEtPassword == null) {
                break missingId;
            }

            id = R.id.id_iv_back;
            ImageView idIvBack = ViewBindings.findChildViewById(rootView, id);
            if (idIvBack == null) {
                break missingId;
            }

            id = R.id.id_iv_eye;
            ImageView idIvEye = ViewBindings.findChildViewById(rootView, id);
            if (idIvEye == null) {
                break missingId;
            }

            id = R.id.id_iv_eye2;
            ImageView idIvEye2 = ViewBindings.findChildViewById(rootView, id);
            if (idIvEye2 == null) {
                break missingId;
            }

            id = R.id.id_ll_register;
            AppCompatButton idLlRegister = ViewBindings.findChildViewById(rootView, id);
            if (idLlRegister == null) {
                break missingId;
            }

            id = R.id.id_txt_code;
            CoutDownTextView idTxtCode = ViewBindings.findChildViewById(rootView, id);
            if (idTxtCode == null) {
                break missingId;
            }

            // This line is reached only after all nine lookups succeed. The cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityClinicRegisterBinding((LinearLayout) rootView, idEtAccount,
                    idEtCode, idEtConfirmPassword, idEtPassword, idIvBack, idIvEye, idIvEye2,
                    idLlRegister, idTxtCode);
        }
        // getResourceName turns the number into a package:type/entry name, so the message reads
        // like "Missing required view with ID: <package>:id/id_txt_code". It throws
        // Resources.NotFoundException instead if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
