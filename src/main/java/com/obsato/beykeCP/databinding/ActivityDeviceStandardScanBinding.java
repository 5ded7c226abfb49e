/*
 * Binds the activity_device_standard_scan layout, whose root is a ConstraintLayout, to typed
 * fields. inflate turns the layout resource into a view tree, optionally adds it to a parent, and
 * passes it to bind. bind looks up all twelve public views by ID, including the CustomTexture
 * uvcPreview and the ScanToolthFinishView resultDialog, and builds an immutable holder. If a
 * lookup fails, it throws NullPointerException for the first missing ID in its sequence. Unlike
 * the other layouts here, no public field refers to the root, so the root is reachable only
 * through getRoot.
 */
package com.obsato.beykeCP.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsato.beykeCP.R;
import com.obsato.beykeCP.widget.CustomTexture;
import com.obsato.beykeCP.widget.ScanToolthFinishView;

/**
 * Instances come only from bind through the private constructor, so all twelve fields are non-null
 * and final once an instance exists.
 */
public final class ActivityDeviceStandardScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView boxLabelCanvas;

    @NonNull
    public final ImageView idIvScanFinish;

    @NonNull
    public final RelativeLayout idLlStart;

    @NonNull
    public final RelativeLayout idRlProgress;

    @NonNull
    public final ImageView ivTooth;

    /**
     * A ConstraintLayout found by its own ID, layout_scan, not by taking the root.
     */
    @NonNull
    public final ConstraintLayout layoutScan;

    @NonNull
    public final ProgressBar progressDay;

    @NonNull
    public final ScanToolthFinishView resultDialog;

    @NonNull
    public final RelativeLayout rlProgress;

    @NonNull
    public final RelativeLayout rlSure;

    @NonNull
    public final TextView txtScanTitle;

    @NonNull
    public final CustomTexture uvcPreview;

    private ActivityDeviceStandardScanBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView boxLabelCanvas, @NonNull ImageView idIvScanFinish,
            @NonNull RelativeLayout idLlStart, @NonNull RelativeLayout idRlProgress,
            @NonNull ImageView ivTooth, @NonNull ConstraintLayout layoutScan,
            @NonNull ProgressBar progressDay, @NonNull ScanToolthFinishView resultDialog,
            @NonNull RelativeLayout rlProgress, @NonNull RelativeLayout rlSure,
            @NonNull TextView txtScanTitle, @NonNull CustomTexture uvcPreview) {
        this.rootView = rootView;
        this.boxLabelCanvas = boxLabelCanvas;
        this.idIvScanFinish = idIvScanFinish;
        this.idLlStart = idLlStart;
        this.idRlProgress = idRlProgress;
        this.ivTooth = ivTooth;
        this.layoutScan = layoutScan;
        this.progressDay = progressDay;
        this.resultDialog = resultDialog;
        this.rlProgress = rlProgress;
        this.rlSure = rlSure;
        this.txtScanTitle = txtScanTitle;
        this.uvcPreview = uvcPreview;
    }

    /**
     * The root is typed as ConstraintLayout because bind casts the root view to that type before
     * building the holder.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceStandardScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the tree is left detached and gets no layout parameters
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceStandardScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides the layout parameters. The attach flag is always false, so the
        // returned view is the layout's root, ready for bind.
        View root = inflater.inflate(R.layout.activity_device_standard_scan, parent, false);
        // attachToParent true requires a non-null parent. Otherwise this addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceStandardScanBinding bind(@NonNull View rootView) {
        // Look up each required view in turn; the first missing one is reported below.
        int id;
        // There are twelve lookups, and each one that fails exits the block with id set to the
        // failing ID. For example, if box_label_canvas and id_iv_scan_finish exist but id_ll_start
        // does not, the block ends with id equal to R.id.id_ll_start.
        missingId: {
            id = R.id.box_label_canvas;
            ImageView boxLabelCanvas = ViewBindings.findChildViewById(rootView, id);
            if (boxLabelCanvas == null) {
                break missingId;
            }

            id = R.id.id_iv_scan_finish;
            ImageView idIvScanFinish = ViewBindings.findChildViewById(rootView, id);
            if (idIvScanFinish == null) {
                break missingId;
            }

            id = R.id.id_ll_start;
            RelativeLayout idLlStart = ViewBindings.findChildViewById(rootView, id);
            if (idLlStart == null) {
                break missingId;
            }

            id = R.id.id_rl_progress;
            RelativeLayout idRlProgress = ViewBindings.findChildViewById(rootView, id);
            if (idRlProgress == null) {
                break missingId;
            }

            id = R.id.iv_tooth;
            ImageView ivTooth = ViewBindings.findChildViewById(rootView, id);
            if (ivTooth == null) {
                break missingId;
            }

            id = R.id.layout_scan;
            ConstraintLayout layoutScan = ViewBindings.findChildViewById(rootView, id);
            if (layoutScan == null) {
                break missingId;
            }

            id = R.id.progress_day;
            ProgressBar progressDay = ViewBindings.findChildViewById(rootView, id);
            if (progressDay == null) {
                break missingId;
            }

            id = R.id.result_dialog;
            ScanToolthFinishView resultDialog = ViewBindings.findChildViewById(rootView, id);
            if (resultDialog == null) {
                break missingId;
            }

            id = R.id.rl_progress;
            RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
            if (rlProgress == null) {
                break missingId;
            }

            id = R.id.rl_sure;
            RelativeLayout rlSure = ViewBindings.findChildViewById(rootView, id);
            if (rlSure == null) {
                break missingId;
            }

            id = R.id.txt_scan_title;
            TextView txtScanTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtScanTitle == null) {
                break missingId;
            }

            // uvcPreview is used exactly as its R.id name stands; the lookup depends on that
            // spelling matching the layout.
            id = R.id.uvcPreview;
            CustomTexture uvcPreview = ViewBindings.findChildViewById(rootView, id);
            if (uvcPreview == null) {
                break missingId;
            }

            // The cast runs only after all twelve views were found, and throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ActivityDeviceStandardScanBinding((ConstraintLayout) rootView,
                    boxLabelCanvas, idIvScanFinish, idLlStart, idRlProgress, ivTooth, layoutScan,
                    progressDay, resultDialog, rlProgress, rlSure, txtScanTitle, uvcPreview);
        }
        // The message names the view by its full resource name, such as "<package>:id/rl_sure". If
        // these resources do not contain the ID, getResourceName throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
