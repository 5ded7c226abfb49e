// Stand-in for PhotoView 2.x's tap listener (the real library is not served by Maven Central):
// written from the app's callers, not the library's source.
package com.github.chrisbanes.photoview

import android.widget.ImageView

/** Told of a tap on the photo; x and y are the tap's place on the drawable, 0..1. */
fun interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}
