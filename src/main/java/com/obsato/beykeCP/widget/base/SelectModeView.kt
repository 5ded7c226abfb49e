/*
 * Fills an icon, a title, a button label and a content text once from XML attributes at inflation.
 * It has no setters, so changing what it shows means changing the layout attributes. Any attribute
 * left out keeps whatever the inflated layout already shows for that part.
 */
package com.obsato.beykeCP.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obsato.beykeCP.R

class SelectModeView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {
    private var ivIcon: ImageView? = null
    private var txtTitle: TextView? = null
    private var txtButton: TextView? = null
    private var txtContent: TextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_select_mode_view, this, true)
        ivIcon = view.findViewById(R.id.id_iv_icon)
        txtTitle = view.findViewById(R.id.id_txt_title)
        txtButton = view.findViewById(R.id.id_txt_select)
        txtContent = view.findViewById(R.id.id_txt_content)

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.SelectModeView, defStyleAttr, 0)
        val title = typedArray.getString(R.styleable.SelectModeView_mode_title)
        val button = typedArray.getString(R.styleable.SelectModeView_mode_select)
        val content = typedArray.getString(R.styleable.SelectModeView_mode_content)
        // -1 stands for "no icon given", and the icon is then left as the layout set it.
        val iconRes = typedArray.getResourceId(R.styleable.SelectModeView_mode_icon, -1)

        title?.let { txtTitle?.text = it }
        button?.let { txtButton?.text = it }
        content?.let { txtContent?.text = it }
        if (iconRes != -1) ivIcon?.setImageResource(iconRes)

        // Returned to the pool after the last read; reading it later is not allowed.
        typedArray.recycle()

    }
}
