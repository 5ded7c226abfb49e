/*
 * Shows the contact-support layout; its only behavior is a back button that finishes the activity.
 */
package com.obsato.beykeCP.ui.clinic

import android.os.Bundle
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicContactBinding

/**
 * 联系客服
 */
class ClinicContactActivity : BaseActivity() {
    /**
     * The first access inflates the layout and also sets it as the content view.
     */
    private val binding by lazy { ActivityClinicContactBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener { finish() }
    }

}
