/*
 * Shows a language label and a selection icon, both read from XML attributes when the view is
 * inflated. Afterwards only the icon changes, through setSelect, which swaps between the select
 * and unselect resources read at that time. The view starts with the unselect icon when one is
 * given.
 */
package com.obsato.beykeCP.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obsato.beykeCP.R

class SelectLanguage @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    private var txtTitle: TextView? = null
    private var ivSelect: ImageView? = null
    private var languageType: String? = null
    /**
     * Holds -1 when the matching attribute is absent from the layout.
     */
    private var selectIcon: Int = -1
    private var unSelectIcon: Int = -1
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_language, this, true)
        txtTitle = view.findViewById(R.id.id_txt_language)
        ivSelect = view.findViewById(R.id.id_iv_select)

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.SelectLanguage, defStyleAttr, 0)
        languageType = typedArray.getString(R.styleable.SelectLanguage_language_type)
        selectIcon =  typedArray.getResourceId(R.styleable.SelectLanguage_language_select_icon, -1)
        unSelectIcon =  typedArray.getResourceId(R.styleable.SelectLanguage_language_unselect_icon, -1)

        // Without language_type the layout's own text stays.
        languageType?.let { txtTitle?.text = it }
        if (unSelectIcon != -1){
            ivSelect?.setImageResource(unSelectIcon)
        }

        // Recycled only after every attribute has been read.
        typedArray.recycle()

    }

    fun setSelect(isSelect: Boolean) {
        if (isSelect) {
            ivSelect?.setImageResource(selectIcon)
        } else {
            ivSelect?.setImageResource(unSelectIcon)
        }
    }

}
