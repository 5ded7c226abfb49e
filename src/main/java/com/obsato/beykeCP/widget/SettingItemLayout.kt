/*
 * Builds a settings row from the widget_setting_item layout. The constructor fills the title,
 * description, next arrow and divider from XML attributes once, and setDesc and sethasNext change
 * the description and arrow afterwards.
 */
package com.obsato.beykeCP.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obsato.beykeCP.R

class SettingItemLayout : RelativeLayout {


    private var ivNext: ImageView? = null
    private lateinit var txtTitle: TextView
    private lateinit var txtDesc: TextView
    private lateinit var line: View

    /**
     * Both shorter constructors chain into the three-argument one, so every instance inflates the
     * layout and reads its attributes there.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SettingItemWidget, 0, 0
        )
        // The description color comes from the descColor attribute. A value of 0, which is also
        // fully transparent, counts as unset and leaves the layout's color.
        val descColor = typedArray.getColor(
            R.styleable.SettingItemWidget_descColor, 0
        )
        // inflate attaches the layout to this view, so the lookups find its children.
        val view = inflate(context, R.layout.widget_setting_item, this)
        ivNext = view.findViewById(R.id.iv_next)
        txtTitle = view.findViewById(R.id.title)
        txtDesc = view.findViewById(R.id.desc)
        line = view.findViewById(R.id.line)
        // The arrow and divider default to shown. When switched off they become INVISIBLE, so they
        // keep their space in the row.
        ivNext?.visibility = if (typedArray.getBoolean(R.styleable.SettingItemWidget_has_next, true)) VISIBLE else INVISIBLE
        line.visibility = if (typedArray.getBoolean(R.styleable.SettingItemWidget_has_line, true)) VISIBLE else INVISIBLE
        // A missing title or desc attribute gives a null string, which shows as empty text.
        txtTitle.text = typedArray.getString(R.styleable.SettingItemWidget_title)
        txtDesc.text = typedArray.getString(R.styleable.SettingItemWidget_desc)
        if (descColor != 0){
            txtDesc.setTextColor(descColor)
        }
        typedArray.recycle()
    }

    fun setDesc(description: String) {
        txtDesc.text = description
    }

    /**
     * As with the has_next attribute, hiding uses INVISIBLE, so the row layout does not shift.
     */
    fun sethasNext(hasNext: Boolean) {
        ivNext?.apply {
            visibility = if (hasNext) VISIBLE else INVISIBLE
        }
    }
}
