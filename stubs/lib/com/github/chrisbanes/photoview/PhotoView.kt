// Stand-in for PhotoView 2.x's PhotoView (the real library is not served by Maven Central): written
// from the app's callers, not the library's source. A plain ImageView (no zoom) that reports taps on
// the photo: a touch that ends on the view, or performClick() (taken as a tap at the view's centre).
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private var listener: OnPhotoTapListener? = null
    private var tapX = -1f
    private var tapY = -1f

    init {
        isClickable = true
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            tapX = event.x
            tapY = event.y
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        val handled = super.performClick()
        val p = floatArrayOf(
            (if (tapX < 0) width / 2f else tapX) - paddingLeft,
            (if (tapY < 0) height / 2f else tapY) - paddingTop
        )
        tapX = -1f
        tapY = -1f
        var w = (width - paddingLeft - paddingRight).toFloat()
        var h = (height - paddingTop - paddingBottom).toFloat()
        drawable?.let {
            // View point -> drawable point, through the matrix the ImageView draws with.
            Matrix().also { m -> imageMatrix.invert(m) }.mapPoints(p)
            w = it.intrinsicWidth.toFloat()
            h = it.intrinsicHeight.toFloat()
        }
        val x = if (w > 0) p[0] / w else 0.5f
        val y = if (h > 0) p[1] / h else 0.5f
        // A tap beside the photo is not a tap on it.
        if (x in 0f..1f && y in 0f..1f) listener?.onPhotoTap(this, x, y)
        return handled
    }
}
