/*
 * Binds the activity_device_connect layout, whose root is a RelativeLayout, to typed fields.
 * inflate creates the tree, attaches it to a parent only when asked, and passes it to bind. bind
 * finds three required children by ID, reuses the root as main, and throws NullPointerException
 * naming the first one it cannot find.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;

public final class ActivityDeviceConnectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView idIvPhone;

    @NonNull
    public final RelativeLayout idRlNav;

    @NonNull
    public final ImageView ivBack;

    /**
     * Holds the same RelativeLayout object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout main;

    private ActivityDeviceConnectBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView idIvPhone, @NonNull RelativeLayout idRlNav, @NonNull ImageView ivBack,
            @NonNull RelativeLayout main) {
        this.rootView = rootView;
        this.idIvPhone = idIvPhone;
        this.idRlNav = idRlNav;
        this.ivBack = ivBack;
        this.main = main;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always left to the addView call below, so the value passed to bind is the
        // layout's own root, never the parent.
        View root = inflater.inflate(R.layout.activity_device_connect, parent, false);
        // parent must be non-null when attachToParent is true, because nothing checks it before
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceConnectBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported below.
        int id;
        missingId: {
            id = R.id.id_iv_phone;
            ImageView idIvPhone = ViewBindings.findChildViewById(rootView, id);
            if (idIvPhone == null) {
                break missingId;
            }

            id = R.id.id_rl_nav;
            RelativeLayout idRlNav = ViewBindings.findChildViewById(rootView, id);
            if (idRlNav == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // The root is used directly as main, with no lookup. The cast throws
            // ClassCastException if the layout root is not a RelativeLayout.
            RelativeLayout main = (RelativeLayout) rootView;

            return new ActivityDeviceConnectBinding((RelativeLayout) rootView, idIvPhone, idRlNav,
                    ivBack, main);
        }
        // For example, if id_rl_nav is missing, id still equals R.id.id_rl_nav here, and the
        // message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
