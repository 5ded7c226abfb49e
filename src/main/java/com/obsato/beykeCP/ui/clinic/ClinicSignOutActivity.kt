/*
 * Confirms sign-out for the clinic user. The back icon and the return button only close the
 * screen. The sign-out button calls api().signOut(). A success reply clears local user state,
 * shows a toast and restarts at LoginSelectActivity. A rejected reply shows the server message,
 * and a request failure shows and logs the error, leaving this screen open.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicSignOutBinding
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.LoginSelectActivity
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils

class ClinicSignOutActivity : BaseActivity(), View.OnClickListener {

    private val binding: ActivityClinicSignOutBinding by lazy {
        ActivityClinicSignOutBinding.inflate(layoutInflater).apply { setContentView(root) }
    }
    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener(this)
        binding.idBtnReturn.setOnClickListener(this)
        binding.idBtnSignOut.setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        when(v?.id){
            // Both ids share one branch and simply close the screen without calling the server.
            R.id.iv_back,R.id.id_btn_return ->{
                finish()
            }
            R.id.id_btn_sign_out ->{
                signOut()
            }

        }
    }

    /**
     * Local state is cleared through userExit only after the server confirms; any other outcome
     * leaves the user signed in.
     */
    private fun signOut() {
       ApiManager.instance.apply {
           request(this@ClinicSignOutActivity,api().signOut(),{
               if (it.isSucc()) {
                   UserManager.getInstance().userExit()
                   ToastUtils.show(getString(R.string.toast_sign_out_success))
                   val intent = Intent(this@ClinicSignOutActivity,LoginSelectActivity::class.java)
                   // Clearing the task removes every screen beneath the login selection, so back
                   // cannot return into the signed-out session.
                   intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                   startActivity(intent)
               }else{
                   ToastUtils.show(it.msg)
               }
           },{
               ToastUtils.show(it)
               LogUtils.error("注销失败："+it)
           })
       }
    }


}
