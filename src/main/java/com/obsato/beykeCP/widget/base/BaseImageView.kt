/*
 * Shows one rounded image, loaded either from a URL or from a local file, and opens
 * ImagePreviewActivity with the URL on tap. A URL load with a pid first derives a disk path
 * patient_<pid>/image/<name from the URL> under the clinic's external dir. It loads that file if
 * it exists, otherwise the URL, and saves the downloaded bitmap to that path. Because the path is
 * built inside setUrl, setPid must come before setUrl to take effect. Both load paths clear the
 * previous URL request so only the latest image lands.
 */
package com.obsato.beykeCP.widget.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obsato.beykeCP.R
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.ImagePreviewActivity
import com.obsato.beykeCP.utils.FileUtils
import com.obsato.beykeCP.utils.GlideUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

class BaseImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private var rvPic: RoundedImageView? = null
    private var imageUrl: String? = null
    private var imageFile: File? = null
    /**
     * Only picks the cache folder; without it, URL loads skip the disk cache entirely.
     */
    private var pid: Int? = null
    private var target: CustomTarget<Bitmap>? = null // the URL load, cleared when a newer image is set

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_base_image, this, true)
        rvPic = view.findViewById(R.id.iv_pic)
        rvPic?.setOnClickListener {
            // Preview is only offered for an image last set by URL.
            if (imageUrl.isNullOrEmpty()) return@setOnClickListener
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("type", "url")
            intent.putExtra("imageUrl", imageUrl)
            context.startActivity(intent)
        }
    }

    fun setPid(pid: Int){
        this.pid = pid
    }

    fun setUrl(url: String) {
        this.imageUrl = url
        rvPic?.let { loadImage(url, it) }
    }

    fun setFile(file: File) {
        // Clearing the URL turns off tap-to-preview for file images.
        this.imageFile = file
        this.imageUrl = null
        rvPic?.let { loadImageFile(file, it) }
    }

    private fun loadImage(url: String, imageView: RoundedImageView) {
        var localImagePath: File? = null
        if (pid != null) {
            val clinicPath = UserManager.getInstance().clinicExternalDir
            // A missing clinic folder means no cache path, so the image is always fetched from the
            // URL.
            if (clinicPath != null && clinicPath.exists()) {
                File(clinicPath, "patient_${pid}").apply {
                    File(this, "image").also { imageDir ->
                        FileUtils.getImageFileNameFromUrl(url)?.let {
                            // A null or empty name from the URL also leaves the cache unused.
                            // Example: pid 12 gives <clinicDir>/patient_12/image/<name>.
                            if (it.isNotEmpty()) {
                                localImagePath = File(imageDir, it)
                            }
                        }
                    }
                }
            }
        }
        val requestOptions = RequestOptions()
            .placeholder(GlideUtils.placeholderImage)
            .error(GlideUtils.errorImage)
        // Binding to this view ties the request to its lifecycle. An earlier load on this view,
        // by URL or by file, is cleared first, so it can't replace this image when it ends late.
        target?.let { Glide.with(this).clear(it) }
        Glide.with(this).clear(imageView)
        target = Glide.with(this)
            .asBitmap()
            .load(localImagePath?.takeIf { it.exists() } ?: url)
            .apply(requestOptions)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageView.setImageBitmap(resource)
                    localImagePath?.let { path ->
                        if (!path.exists()) {
                            FileUtils.saveFile(resource, path)
                        }
                    }
                }

                // Runs when this request is cleared, for instance by the next setUrl, so the view
                // falls back to the placeholder.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
    }

    private fun loadImageFile(file: File, imageView: RoundedImageView){
        val requestOptions = RequestOptions()
            .placeholder(GlideUtils.placeholderImage)
            .error(GlideUtils.errorImage)
        // Cancels a URL load still in flight so its late result can't overwrite the file image.
        target?.let { Glide.with(this).clear(it) }
        Glide.with(this)
            .load(file)
            .apply(requestOptions)
            .into(imageView)
    }
}
