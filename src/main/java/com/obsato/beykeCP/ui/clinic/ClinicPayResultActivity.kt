/*
 * Shows a result screen with two exits, both of which close it. The back icon and the system back
 * button go through returnFrontPage, which first posts EventUpdateOrderList on the application's
 * event model when the "from" extra equals "update". The next button opens ClinicOrderActivity,
 * first posting EventFinish under the same condition. The extra is read once, in initView.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicPayResultBinding
import com.obsato.beykeCP.entity.EventModel
import kotlinx.coroutines.launch

class ClinicPayResultActivity : BaseActivity(), View.OnClickListener {

    private val binding: ActivityClinicPayResultBinding by lazy {
        ActivityClinicPayResultBinding.inflate(layoutInflater).apply { setContentView(root) }
    }
    /**
     * initParm runs before the listeners are attached, so from is already set when any click
     * arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initParm()
        binding.ivBack.setOnClickListener(this)
        binding.txtNext.setOnClickListener(this)
    }
    private var from:String?=null
    private fun initParm() {
        from = intent.getStringExtra("from")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->{
                returnFrontPage()
            }
            R.id.txt_next ->{
                if(from=="update"){
                               lifecycleScope.launch {
                                   BeykeApplication.eventModel.sendEvent(EventModel.Event.EventFinish)
                               }
                }
                startActivity(Intent(this,ClinicOrderActivity::class.java))
                finish()
            }
        }
    }
    private fun returnFrontPage() {
        if(from=="update"){
            lifecycleScope.launch {
                BeykeApplication.eventModel.sendEvent(EventModel.Event.EventUpdateOrderList)
            }
        }
        finish()
    }

    /**
     * super.onBackPressed() already closes the screen; returnFrontPage still runs after it so that
     * the update event is posted when from is "update".
     */
    override fun onBackPressed() {
        super.onBackPressed()
        returnFrontPage()
    }


}
