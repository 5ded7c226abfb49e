/*
 * Scales a TextureView's content so a source of known size keeps its aspect ratio, either fitting
 * inside the view or filling it and cropping the overflow. setSourceSize and onSizeChanged
 * recompute the transform. setCropFill only records the mode for the next recomputation.
 */
package com.obsato.beykeCP.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView

class CustomTexture @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs) {
    /**
     * 视频原始宽
     */
    private var sourceWidth = 0

    /**
     * 视频原始高
     */
    private var sourceHeight = 0

    /**
     * 是否是填充模式，true为填充模式，这种情况下视频或图片会铺满全屏，但是不变形，自动截取中间部分进行显示
     */
    private var cropFill = false

    /*
     * 设置视频原始尺寸
     */
    fun setSourceSize(sourceWidth: Int, sourceHeight: Int) {
        this.sourceWidth = sourceWidth
        this.sourceHeight = sourceHeight
        adjustAspectRatio()
    }

    /**
     * 是否采用填充方式
     */
    fun setCropFill(isCropFill: Boolean) {
        this.cropFill = isCropFill
    }

    /**
     * 调整视频播放的实际大小
     */
    private fun adjustAspectRatio() {
        // Until the source size and the laid-out size are both non-zero, the current transform is
        // left as it is.
        if (sourceWidth == 0 || sourceHeight == 0 || width == 0 || height == 0) {
            return
        }
        val viewAspectRatio = width.toFloat() / height
        val videoAspectRatio = sourceWidth.toFloat() / sourceHeight
        var sx: Float
        val sy: Float
        // Example: a 1080x1920 view (ratio 0.5625) showing a 16:9 source (1.778) takes both else
        // branches. Crop gives sx = 3.16 and sy = 1, and fit gives sx = 1 and sy = 0.316.
        if (cropFill) { //这种模式下，按照最长的方向进行处理
            if (viewAspectRatio > videoAspectRatio) { //这种情况下，表示视频的比例小于View的比例，所以肯定是水平填充全屏的
                sx = 1.0f
                sy = viewAspectRatio / videoAspectRatio
            } else {
                sx = videoAspectRatio / viewAspectRatio
                sy = 1.0f
            }
        } else { //这种模式下，按照短的进行处理
            if (viewAspectRatio > videoAspectRatio) { //表示视频比View窄，那么就按照宽进行处理
                sx = videoAspectRatio / viewAspectRatio
                sy = 1.0f
            } else { //高进行处理
                sx = 1.0f
                sy = viewAspectRatio / videoAspectRatio
            }
        }
        val matrix = Matrix()
        // Scaling about the view centre keeps the content centred, so cropping trims both sides
        // equally.
        matrix.setScale(
            sx,
            sy,
            width / 2f,
            height / 2f
        )
        setTransform(matrix)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        adjustAspectRatio()
    }
}
