/*
 * Shows one picture slot: a rounded image loaded with Glide, with a delete or remove control. For
 * a fixed slot, mode picks which shared Constants file and URL entry the slot reads and clears. An
 * extra picture keeps the imgUri set on it and reports removal through onRemoveClicked. Call
 * setPic after changing imgUri, mode or isExtraPic to refresh the image and controls. Tapping an
 * empty slot opens DeviceConnectActivity with the mode, extra flag and scan record, and tapping a
 * filled slot opens ImagePreviewActivity on the file.
 */
package com.obsato.beykeCP.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obsato.beykeCP.R
import com.obsato.beykeCP.constants.Constants
import com.obsato.beykeCP.constants.ImagePosition
import com.obsato.beykeCP.entity.ClinicScanRecord
import com.obsato.beykeCP.ui.ImagePreviewActivity
import com.obsato.beykeCP.ui.clinic.DeviceConnectActivity
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

class ExtraPicView : RelativeLayout {
    var mRemoveView:View?=null
    var mDeleteView:View?=null
    var mMainView:RoundedImageView?=null
    /**
     * Receives this view when the remove control is tapped; the view does not remove itself, but
     * the callback can call removePicView.
     */
    var onRemoveClicked:((ExtraPicView)->Unit)?=null
    var imgUri:File?=null
    /**
     * If mode matches no ImagePosition case, setPic leaves a non-extra slot's imgUri null and
     * delete clears nothing.
     */
    var mode:Int = -1
    var isExtraPic = false
    var index:Int=0
    private var clinicScanRecord: ClinicScanRecord? = null

    /**
     * Unlike the other constructors, this one skips init for a null context, so no layout is
     * inflated.
     */
    constructor(context: Context?): super(context){
        if (context != null) {
            init(context, null, 0)
        }
    }

    constructor(context: Context?, attrs:AttributeSet?): super(context, attrs){
        init(context, attrs, 0)
    }

    constructor(context: Context?, attrs:AttributeSet?,defStyleAttr:Int): super(context, attrs, defStyleAttr){
        init(context, attrs,defStyleAttr)
    }

    @SuppressLint("Recycle")
    private fun init(context:Context?,attrs: AttributeSet?,defStyleAttr: Int){
        // Attributes are read before the layout is inflated. With a null context initAttrbute
        // returns early, leaving index 0, mode -1 and isExtraPic false.
        initAttrbute(context,attrs,defStyleAttr)
        initView()
    }

    @SuppressLint("Recycle", "CustomViewStyleable")
    private fun initAttrbute(context:Context?,attrs: AttributeSet?,defStyleAttr: Int) {
        if (context == null){
            return
        }
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ExtraPicView, defStyleAttr, 0
        ).apply {
            index = getInt(R.styleable.ExtraPicView_index_value, 0)
            mode = getInt(R.styleable.ExtraPicView_mode,-1)
            isExtraPic = getBoolean(R.styleable.ExtraPicView_is_extra,false)
            recycle()
        }

    }
    private fun initView() {
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_custom_pic, this, true)
        with(view){
            mMainView = findViewById<RoundedImageView>(R.id.iv_pic)
            mRemoveView = findViewById(R.id.iv_remove)
            mDeleteView = findViewById(R.id.iv_delete_1)
            // Delete clears both the file and the URL entry for this slot's position, then calls
            // setPic. For a non-extra slot, setPic rereads the now-null file and hides the image.
            mDeleteView?.setOnClickListener {
                when(mode){
                    ImagePosition.POSITION_MAIN -> Constants.URL_MAIN_PIC = null
                    ImagePosition.POSITION_LEFT -> Constants.URL_LETF_PIC = null
                    ImagePosition.POSITION_RIGHT -> Constants.URL_RIGHT_PIC = null
                    ImagePosition.POSITION_TOP -> Constants.URL_TOP_PIC = null
                    ImagePosition.POSITION_BOTTOM -> Constants.URL_BOTTOM_PIC = null
                }
                when(mode){
                    ImagePosition.POSITION_MAIN -> Constants.mainUrl = ""
                    ImagePosition.POSITION_LEFT -> Constants.leftUrl = ""
                    ImagePosition.POSITION_RIGHT -> Constants.rightUrl = ""
                    ImagePosition.POSITION_TOP -> Constants.topUrl = ""
                    ImagePosition.POSITION_BOTTOM -> Constants.bottomUrl = ""
                }
                setPic()
            }
            mRemoveView?.setOnClickListener {
                onRemoveClicked?.invoke(this@ExtraPicView)
            }

            // Whether the slot counts as empty depends on the image drawable, which setPic clears
            // when there is no file.
            setOnClickListener {
                if (mMainView?.drawable == null){
                    context.startActivity(Intent(context,DeviceConnectActivity::class.java).apply {
                        putExtra("id",mode)
                        putExtra("isExtra",this@ExtraPicView.isExtraPic)
                        putExtra("isFirst",false)
                        putExtra("scanData",clinicScanRecord)
                    })
                }else{
                    when(mode){
                        ImagePosition.POSITION_MAIN -> {
                            // Each branch overwrites imgUri only when the shared file for that
                            // position is non-null; otherwise the current imgUri is previewed.
                            Constants.URL_MAIN_PIC?.let {
                                imgUri = Constants.URL_MAIN_PIC
                            }
                        }
                        ImagePosition.POSITION_LEFT -> {
                            Constants.URL_LETF_PIC?.let {
                                imgUri = Constants.URL_LETF_PIC
                            }
                        }
                        ImagePosition.POSITION_RIGHT -> {
                            Constants.URL_RIGHT_PIC?.let {
                                imgUri = Constants.URL_RIGHT_PIC
                            }
                        }
                        ImagePosition.POSITION_TOP -> {
                            Constants.URL_TOP_PIC?.let {
                                imgUri = Constants.URL_TOP_PIC
                            }
                        }
                        ImagePosition.POSITION_BOTTOM -> {
                            Constants.URL_BOTTOM_PIC?.let {
                                imgUri = Constants.URL_BOTTOM_PIC
                            }
                        }
                    }
                    imagePreview()
                }
            }

        }

    }

    fun setPic(){
        // Non-extra slots always reread their file from Constants; extra slots keep whatever
        // imgUri the caller assigned.
        if (!isExtraPic){
            imgUri = when(mode){
                ImagePosition.POSITION_MAIN -> Constants.URL_MAIN_PIC
                ImagePosition.POSITION_LEFT -> Constants.URL_LETF_PIC
                ImagePosition.POSITION_RIGHT -> Constants.URL_RIGHT_PIC
                ImagePosition.POSITION_TOP -> Constants.URL_TOP_PIC
                ImagePosition.POSITION_BOTTOM -> Constants.URL_BOTTOM_PIC
                else -> null
            }
        }
        if (imgUri != null)
        {
            mMainView?.visibility = VISIBLE
            mMainView?.let {
                Glide.with(context).load(imgUri).centerCrop().into(it)
            }
        }
        else
        {
            mMainView?.setImageDrawable(null)
            mMainView?.visibility = GONE
        }
        // The remove control appears only on extra pictures and the delete control only on
        // fixed-position ones, and each only when there is a file.
        mRemoveView?.visibility = if (imgUri != null&&isExtraPic) View.VISIBLE else View.GONE
        mDeleteView?.visibility = if (imgUri != null&&!isExtraPic) View.VISIBLE else View.GONE
    }
    fun removePicView(){
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        val parentView = this.parent as? ViewGroup ?: return

        parentView.removeView(this)
    }

    /**
     * Only stores the flag; call setPic so the image source and controls follow it.
     */
    fun setIsExtraPic(isExtra:Boolean){
        isExtraPic = isExtra
    }

    /**
     * Stored for the scanData extra that is sent when an empty slot is tapped.
     */
    fun setClinicScanRecord(clinicScanRecord: ClinicScanRecord) {
        this.clinicScanRecord = clinicScanRecord
    }

    private fun imagePreview() {
        context.startActivity(Intent(context, ImagePreviewActivity::class.java).apply {
            putExtra("type", "file")
            // absolutePath is null when imgUri is null.
            putExtra("image_path", imgUri?.absolutePath)
        })
    }
}
