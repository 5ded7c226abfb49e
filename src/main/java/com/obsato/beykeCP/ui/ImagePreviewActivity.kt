/*
 * Shows one image full screen and closes when the photo is tapped. The "type" extra picks the
 * source: "url" loads the "imageUrl" string, and any other value, or none, loads the "image_path"
 * extra as a local File. Both go through GlideUtils into the same photo view.
 */
package com.obsato.beykeCP.ui

import android.os.Bundle
import android.view.WindowManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityImagePreviewBinding
import com.obsato.beykeCP.utils.GlideUtils
import java.io.File

class ImagePreviewActivity :BaseActivity() {

    /**
     * The first access inflates the layout and sets it as the content view, so the first use in
     * initView installs the screen.
     */
    private val binding by lazy { ActivityImagePreviewBinding.inflate(layoutInflater).apply { setContentView(root) } }
    private var type:String? = null

    override fun initView(savedInstanceState: Bundle?) {
        initStatus()
        type = intent.getStringExtra("type")
        binding.idPvImage.setOnPhotoTapListener { view, x, y ->
            finish()
        }
        if(type =="url"){
            var imageUrl = intent.getStringExtra("imageUrl")
            GlideUtils.loadImage(this,imageUrl,binding.idPvImage)

        }else{
            var imagePath = intent.getStringExtra("image_path")
            // A missing path yields a null file instead of constructing File(null).
            var imageFile = if(imagePath!=null) File(imagePath) else null
            GlideUtils.loadImage(this,imageFile,binding.idPvImage)
        }
    }
    private fun initStatus() {
        // These flags let the window lay out over the whole screen, past its usual edges.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

}
