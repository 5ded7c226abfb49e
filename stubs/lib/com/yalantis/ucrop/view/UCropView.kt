// Stand-in for uCrop 2.2.x's UCropView (the real library is not served by Maven Central): written for
// the app's layout ucrop_activity_photobox, not from the library's source. A frame holding the
// ImageView that shows the image to crop (no gestures).
package com.yalantis.ucrop.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class UCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val imageView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
}
