/*
 * Shows a two-page login screen in a ViewPager2 filled by LoginAdapter, with two tab headers for
 * the code page and the password page. Clicking a header sets the pager's current item. The
 * page-change callback then moves the underline, so swipes and clicks update the indicator the
 * same way. The back icon closes the screen.
 */
package com.obsato.beykeCP.ui.clinic

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.obsato.beykeCP.R
import com.obsato.beykeCP.adapter.clinic.LoginAdapter
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicLoginBinding

class ClinicLoginActivity : BaseActivity(), View.OnClickListener {
    private val binding by lazy { ActivityClinicLoginBinding.inflate(layoutInflater).apply { setContentView(root) } }

    override fun initView(savedInstanceState: Bundle?) {
        binding.idIvBack.setOnClickListener(this)
        binding.idLlCode.setOnClickListener(this)
        binding.idLlPassword.setOnClickListener(this)
        binding.pageList.adapter = LoginAdapter(this)
        binding.pageList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 is the code page. Any other position, which the header clicks only
                // ever set to 1, shows the password underline.
                if(position == 0){
                    binding.idViewTabCode.visibility = View.VISIBLE
                    binding.idViewTabPassword.visibility = View.GONE
                }else{
                    binding.idViewTabCode.visibility = View.GONE
                    binding.idViewTabPassword.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_back -> {
                finish()
            }
            R.id.id_ll_code -> {
                binding.pageList.currentItem = 0
            }
            R.id.id_ll_password -> {
                binding.pageList.currentItem = 1
            }
        }
    }
}
