/*
 * A payment option row with a title, icon and checkbox, set up from XML attributes. The chosen
 * state lives in select, and the checkbox image is drawn from it by updateUI. setSelect changes
 * that state and tells onSelectChangeListener the new state and this row's payType. The starting
 * pay_is_select value is drawn without calling the listener.
 */
package com.obsato.beykeCP.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obsato.beykeCP.R

class SelectPayView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * Gets (isSelected, payType), only when the state really changes.
     */
    var onSelectChangeListener: ((Boolean, Int) -> Unit )? = null

    private var payTitle : String?= null
    /**
     * Stays -1 without a pay_type attribute and is passed to the listener as-is.
     */
    private var payType : Int = -1
    private var payIcon : Int = -1
    private var select: Boolean = false
    /**
     * Set on the TextView through textSize, which takes scaled pixels, so the default means 16sp.
     */
    private var payTextSize : Float = 16f

    private var txtPay: TextView? = null
    private var ivPay: ImageView? = null
    private var ivSelect: ImageView? = null

    init {
       val view = LayoutInflater.from(context).inflate(R.layout.widget_pay, this, true)
        txtPay = view.findViewById(R.id.id_txt_pay)
        ivPay = view.findViewById(R.id.id_iv_icon_pay)
        ivSelect = view.findViewById(R.id.id_iv_select)

        val typedArray = context.obtainStyledAttributes(attr, R.styleable.SelectPayView, defStyleAttr, 0)
        payTitle = typedArray.getString(R.styleable.SelectPayView_pay_title)
        payType = typedArray.getInt(R.styleable.SelectPayView_pay_type, -1)
        payIcon = typedArray.getResourceId(R.styleable.SelectPayView_pay_icon, -1)
        select = typedArray.getBoolean(R.styleable.SelectPayView_pay_is_select, false)
        payTextSize = typedArray.getFloat(R.styleable.SelectPayView_pay_text_size, 16f)

        txtPay?.text = payTitle
        txtPay?.textSize = payTextSize
        if (payIcon != -1){
            ivPay?.setImageResource(payIcon)
        }
        updateUI(select)
        typedArray.recycle()
    }

    private fun updateUI(isSelect: Boolean) {
        if (isSelect){
            ivSelect?.setImageResource(R.mipmap.ic_checkbox_select)
        }else{
            ivSelect?.setImageResource(R.mipmap.ic_checkbox_unselect)
        }

    }

    // 提供接口让外部修改状态
    fun setSelect(isSelect: Boolean) {
        // Repeats are ignored. For example, setSelect(true) twice notifies the listener only once.
        if (select == isSelect) return
        select = isSelect
        updateUI(isSelect)
        onSelectChangeListener?.invoke(isSelect, payType)
    }

}
