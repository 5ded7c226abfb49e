/*
 * Binds the activity_freedom_sumit layout to typed fields. inflate creates the view tree from the
 * layout resource, adds it to a parent when asked, and passes it to bind. bind finds seven
 * required descendants by ID, including the GridLayout llCustom and the BoldTextView
 * txtClearImage, and takes the LinearLayout root itself as main. It then builds an immutable
 * holder, or throws NullPointerException naming the first ID in its order that is not found.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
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
import com.obsato.beykeCP.widget.BoldTextView;
import com.obsato.beykeCP.widget.IndicatorLayout;

/**
 * The constructor is private and called only from bind after every lookup succeeds, so no public
 * field is null.
 */
public final class ActivityFreedomSumitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout idNav;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final GridLayout llCustom;

    /**
     * The same object as rootView, exposed as a public field. bind fills it by cast, not by
     * lookup.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final IndicatorLayout pageIndicator;

    @NonNull
    public final BoldTextView txtClearImage;

    @NonNull
    public final AppCompatButton txtNext;

    @NonNull
    public final TextView txtTitle;

    private ActivityFreedomSumitBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout idNav, @NonNull ImageView ivBack, @NonNull GridLayout llCustom,
            @NonNull LinearLayout main, @NonNull IndicatorLayout pageIndicator,
            @NonNull BoldTextView txtClearImage, @NonNull AppCompatButton txtNext,
            @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.idNav = idNav;
        this.ivBack = ivBack;
        this.llCustom = llCustom;
        this.main = main;
        this.pageIndicator = pageIndicator;
        this.txtClearImage = txtClearImage;
        this.txtNext = txtNext;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreedomSumitBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and keeps only the layout
        // parameters declared in the layout file.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreedomSumitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the layout's root, which
        // the code attaches separately if asked.
        View root = inflater.inflate(R.layout.activity_freedom_sumit, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFreedomSumitBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported below.
        int id;
        // A failed lookup breaks out with id holding the ID that failed. For example, if id_nav
        // and iv_back are found but ll_custom is not, the block ends with id equal to
        // R.id.ll_custom.
        missingId: {
            id = R.id.id_nav;
            RelativeLayout idNav = ViewBindings.findChildViewById(rootView, id);
            if (idNav == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_custom;
            GridLayout llCustom = ViewBindings.findChildViewById(rootView, id);
            if (llCustom == null) {
                break missingId;
            }

            // The cast comes after ll_custom is checked but before page_indicator. A root that is
            // not a LinearLayout therefore throws ClassCastException before the last four lookups
            // run.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.page_indicator;
            IndicatorLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.txt_clear_image;
            BoldTextView txtClearImage = ViewBindings.findChildViewById(rootView, id);
            if (txtClearImage == null) {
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

            // This line is reached only when all seven lookups returned views, so every argument
            // is non-null.
            return new ActivityFreedomSumitBinding((LinearLayout) rootView, idNav, ivBack,
                    llCustom, main, pageIndicator, txtClearImage, txtNext, txtTitle);
        }
        // The message uses the full resource name of the failing ID. For example, a missing
        // txt_next gives "Missing required view with ID: <package>:id/txt_next".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
