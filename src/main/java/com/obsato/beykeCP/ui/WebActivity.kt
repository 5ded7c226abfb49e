/*
 * Shows a web page with a title bar, taking the address and the heading from the "url" and "title"
 * intent extras. The back icon closes the screen.
 */
package com.obsato.beykeCP.ui

import android.os.Bundle
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityWebBinding

class WebActivity: BaseActivity(), View.OnClickListener {

    private val binding by lazy { ActivityWebBinding.inflate(layoutInflater).apply { setContentView(root) } }

    private var title:String? = null
    private var url:String? = null

    override fun initView(savedInstanceState: Bundle?) {
        // The extras must be read first, because loadUrl and the title text use these fields.
        initParms()
        binding.webBase.loadUrl(url)
        binding.idTxtTitle.text = title
        binding.ivBack.setOnClickListener(this)
    }

    private fun initParms() {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> finish()
        }
    }
}
