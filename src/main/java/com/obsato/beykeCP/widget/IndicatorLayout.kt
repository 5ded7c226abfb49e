/*
 * Draws a row of bar-shaped ImageViews as a page indicator. init or initWelcome appends the bars
 * with the first one selected, and the onPageChange methods then repaint every child. These
 * methods cast each child to ImageView, so the layout should hold only bars they added.
 */
package com.obsato.beykeCP.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.obsato.beykeCP.R
import com.obsato.beykeCP.utils.DensityUtils

class IndicatorLayout : LinearLayout {

    private var selectPosition:Int=0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Appends count bars of 40x3dp, each with a 3dp right margin. Calling it again adds more bars
     * rather than replacing them, and a count below 1 adds none.
     */
    fun init(count: Int) {
        for (i in 1..count) {
            val img = ImageView(context)
            val width = DensityUtils.dp2px(context, 40f)
            val height = DensityUtils.dp2px(context, 3f)
            val margin = height
            val params = LinearLayout.LayoutParams(width, height)
            params.rightMargin = margin
            img.layoutParams = params
            img.setImageResource(if (i==1) R.drawable.shape_indicator_select else R.drawable.shape_indicator_unselect)
            addView(img)
        }
    }

    fun initWelcome(count: Int) {
        // The window width (in pixels) is divided among the bars, minus 4dp. For example, a width
        // of 1080 at density 3 with count 3 gives 360 - 12 = 348 px.
        val width = DensityUtils.getWindowWidth(context)/count - DensityUtils.dp2px(context, 4f)
        val height = DensityUtils.dp2px(context, 5f)
        val marginLeft = DensityUtils.dp2px(context, 4f)
        val marginRight = DensityUtils.dp2px(context, 3f)
        for (i in 1..count) {
            val img = ImageView(context)
            val params = LinearLayout.LayoutParams(width, height)
            params.rightMargin = marginRight
            // Only the first bar gets the 4dp left margin, which offsets the row from the left
            // edge.
            if (i==1)
                params.leftMargin = marginLeft
            img.layoutParams = params
            img.setImageResource(if (i==1) R.drawable.shape_indicator_select else R.drawable.shape_indicator_unselect)
            addView(img)
        }
    }

    /**
     * Highlights only the bar at postion; an out-of-range postion leaves every bar unselected.
     */
    fun onPageChangeWelcome(postion: Int) {
        selectPosition = postion
        for (i in 0..(childCount-1)) {
            val img = getChildAt(i) as ImageView
            img.setImageResource(if (i==postion) R.drawable.shape_indicator_select else R.drawable.shape_indicator_unselect)
        }
    }
    /**
     * Progress style: every bar up to and including postion is selected, so postion 2 on five bars
     * highlights the first three.
     */
    fun onPageChange(postion: Int) {
        selectPosition = postion
        for (i in 0..(childCount-1)) {
            val img = getChildAt(i) as ImageView
            img.setImageResource(if (i<=postion) R.drawable.shape_indicator_select else R.drawable.shape_indicator_unselect)
        }
    }
    /**
     * Uses the same single-bar highlighting as onPageChangeWelcome.
     */
    fun onPageChangeHealth(postion: Int) {
        selectPosition = postion
        for (i in 0..(childCount-1)) {
            val img = getChildAt(i) as ImageView
            img.setImageResource(if (i==postion) R.drawable.shape_indicator_select else R.drawable.shape_indicator_unselect)
        }
    }
}
