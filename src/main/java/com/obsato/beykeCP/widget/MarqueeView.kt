package com.obsato.beykeCP.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.obsato.beykeCP.R

class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Stored in pixels. setTextSize takes sp.
     */
    private var textSize = 50f // 默认字体大小（像素）
    private var textColor = ContextCompat.getColor(context, R.color.white)
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var text: String = ""
    private var textWidth: Float = 0f
    private var offsetX = 0f
    private var animator: ValueAnimator? = null

    init {
        paint.color = textColor
        paint.textSize = textSize
    }

    /**
     * 设置要滚动的文本
     */
    fun setText(text: String) {
        this.text = text
        textWidth = paint.measureText(text)
        startScroll()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        paint.setColor(textColor);
        invalidate()
    }

    /**
     * 设置文本大小（单位 sp）
     */
    fun setTextSize(size: Float) {
        this.textSize = size * context.resources.displayMetrics.scaledDensity // 转换 sp 为 px
        paint.textSize = this.textSize
        // The scroll is started again with the new width, so copies stay textWidth apart.
        textWidth = paint.measureText(text)
        startScroll()
        invalidate() // 重新绘制
    }

    private fun startScroll() {
        // 停止之前的动画
        animator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        // 如果文本宽度<=0或者View宽度没确定，就不做动画
        // (onSizeChanged starts it once the view is laid out.)
        if (textWidth <= 0 || width <= 0) return

        // 新建一个 ValueAnimator，从 offsetX=0 滚动到 offsetX=textWidth
        val valueAnimator =
            ValueAnimator.ofFloat(0f, textWidth).apply {
                // 20 ms per pixel of text. For example, 500px of text takes 10 s per loop.
                duration = (textWidth * 20).toLong() // 以文本长度决定滚动时间
                interpolator = LinearInterpolator() // 匀速或可替换成其他插值器
                // The offset runs from 0 to textWidth and then restarts at 0. Because copies are
                // drawn exactly textWidth apart, the restart does not visibly jump.
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation ->
                    offsetX = animation.animatedValue as Float
                    invalidate()
                }
            }
        valueAnimator.start()
        animator = valueAnimator
    }

    private fun stopScroll() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (text.isEmpty()) return
        // 计算文本Y坐标使其在View中垂直居中
        val textY = height / 2f + (paint.descent() - paint.ascent()) / 2f - paint.descent() + 3f
        // Short text is repeated from -offsetX until the right edge is passed. Long text needs
        // only two copies: the second starts where the first ends, so together they cover at least
        // textWidth, which is at least width.
        if (textWidth <= width) {
            var x = -offsetX

            // 在可视范围内绘制所有文本
            while (x < width) {
                canvas.drawText(text, x, textY, paint)
                x += textWidth
            }
        } else {
            canvas.drawText(text, -offsetX, textY, paint)
            canvas.drawText(text, -offsetX + textWidth, textY, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Text set before the view was laid out starts scrolling once it has a width.
        startScroll()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached again (a returning screen) scrolls again.
        startScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator from invalidating a detached view; onAttachedToWindow restarts it.
        stopScroll()
    }
}
