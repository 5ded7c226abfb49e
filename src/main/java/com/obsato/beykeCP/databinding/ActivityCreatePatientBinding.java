/*
 * Binds the activity_create_patient layout to typed fields. inflate creates the view tree from the
 * layout resource, adds it to a parent when asked, and passes it to bind. bind looks up nine
 * required descendants by ID and takes the LinearLayout root itself as main. It then builds an
 * immutable holder, or throws NullPointerException for the first ID in its sequence that it cannot
 * find. Because of that fixed order, when several views are missing, the one reported is the
 * earliest in the lookup order, not necessarily the first in the layout.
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
import com.obsato.beykeCP.widget.IndicatorLayout;

/**
 * Only bind calls the private constructor, after every lookup has succeeded, so no public field is
 * ever null.
 */
public final class ActivityCreatePatientBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText idEtAge;

    @NonNull
    public final EditText idEtPhone;

    @NonNull
    public final RelativeLayout idNav;

    @NonNull
    public final TextView idTxtSex;

    @NonNull
    public final ImageView ivBack;

    /**
     * The same object as the root returned by getRoot. It is not looked up by ID.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final IndicatorLayout pageIndicator;

    @NonNull
    public final AppCompatButton txtNext;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final EditText txtUserName;

    private ActivityCreatePatientBinding(@NonNull LinearLayout rootView, @NonNull EditText idEtAge,
            @NonNull EditText idEtPhone, @NonNull RelativeLayout idNav, @NonNull TextView idTxtSex,
            @NonNull ImageView ivBack, @NonNull LinearLayout main,
            @NonNull IndicatorLayout pageIndicator, @NonNull AppCompatButton txtNext,
            @NonNull TextView txtTitle, @NonNull EditText txtUserName) {
        this.rootView = rootView;
        this.idEtAge = idEtAge;
        this.idEtPhone = idEtPhone;
        this.idNav = idNav;
        this.idTxtSex = idTxtSex;
        this.ivBack = ivBack;
        this.main = main;
        this.pageIndicator = pageIndicator;
        this.txtNext = txtNext;
        this.txtTitle = txtTitle;
        this.txtUserName = txtUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the returned tree has layout parameters taken only from the layout file, and
     * it stays detached until the caller adds it somewhere.
     */
    @NonNull
    public static ActivityCreatePatientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreatePatientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed as false, so the inflater returns the layout's root. The
        // manual addView below does the attaching instead.
        View root = inflater.inflate(R.layout.activity_create_patient, parent, false);
        // A null parent together with attachToParent true fails here with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreatePatientBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported below.
        int id;
        // Each failed lookup jumps past the constructor call. id then holds the failing ID, for
        // example R.id.id_nav when the idEtAge and idEtPhone lookups succeeded but id_nav did not.
        missingId: {
            id = R.id.id_et_age;
            EditText idEtAge = ViewBindings.findChildViewById(rootView, id);
            if (idEtAge == null) {
                break missingId;
            }

            id = R.id.id_et_phone;
            EditText idEtPhone = ViewBindings.findChildViewById(rootView, id);
            if (idEtPhone == null) {
                break missingId;
            }

            id = R.id.id_nav;
            RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
            if (idNav == null) {
                break missingId;
            }

            id = R.id.id_txt_sex;
            TextView idTxtSex = ViewBindings.findChildViewById(rootView, id);
            if (idTxtSex == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // This cast happens in the middle of the sequence. A root that is not a LinearLayout
            // throws ClassCastException before page_indicator and the views after it are checked.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.page_indicator;
            IndicatorLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.txt_next;
            AppCompatButton txtNext = ViewBindings.findChildViewById(rootView, id);
            if (txtNext == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txt_user_name;
            EditText txtUserName = ViewBindings.findChildViewById(rootView, id);
            if (txtUserName == null) {
                break missingId;
            }

            // This line is reached only if all nine lookups returned views.
            return new ActivityCreatePatientBinding((LinearLayout) rootView, idEtAge, idEtPhone,
                    idNav, idTxtSex, ivBack, main, pageIndicator, txtNext, txtTitle, txtUserName);
        }
        // The numeric ID becomes a full resource name for the message. For example, a missing
        // txt_user_name yields "Missing required view with ID: <package>:id/txt_user_name".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
