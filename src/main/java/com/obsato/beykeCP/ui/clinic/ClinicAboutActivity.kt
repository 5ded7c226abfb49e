/*
 * Shows the installed app version and lets the user ask the server whether a newer one exists,
 * answering with a toast. initView wires the back and check-update taps to onClick, which either
 * finishes the screen or calls getLastVersion. getLastVersion shows the LoadingView, sends the
 * request through ApiManager, and closes the dialog in both the result and the error callback.
 * onDestroy closes it once more, in case the screen ends while the dialog is still showing.
 */
package com.obsato.beykeCP.ui.clinic

import android.os.Bundle
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicAboutBinding
import com.obsato.beykeCP.utils.DeviceHelper
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.base.LoadingView

/**
 * 关于
 */
class ClinicAboutActivity : BaseActivity(),View.OnClickListener {

    /**
     * The layout is inflated and set as the content view on first access, which happens in
     * initView.
     */
    private val binding by lazy { ActivityClinicAboutBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    private var loadingView: LoadingView? = null

    override fun initView(savedInstanceState: Bundle?) {
        loadingView = LoadingView(this)

        binding.idIvBack.setOnClickListener(this)
        binding.txtCheckUpdate.setOnClickListener(this)

        // The installed version, the one the update check compares.
        binding.idTxtVersion.text = getString(R.string.app_version, DeviceHelper.installVersion())

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_back ->{
                finish()
            }
            R.id.txt_check_update ->{
                getLastVersion(loadingView)
            }

        }
    }

    private fun getLastVersion(loadingView: LoadingView?) {
        loadingView?.show()
        val instance = ApiManager.instance
        instance.request(this,instance.api().getLastVersion(),{
            loadingView?.cancelDialog()
            if (it.isSucc()){
                // A successful reply with null data closes the dialog and shows no toast at all.
                it.data?.let {versionVo->
                    val isUpdate = DeviceHelper.verSionCompare(DeviceHelper.installVersion(), versionVo.android_version)
                    if (isUpdate){
                        ToastUtils.show(getString(R.string.toast_update_shop))
                    }else{
                        ToastUtils.show(getString(R.string.toast_version_latest))
                    }
                }
            }else{
                ToastUtils.show(it.msg)
            }
        },{
            // Failures of the request itself are only logged, so the user sees the dialog close
            // without any message.
            loadingView?.cancelDialog()
            LogUtils.error("获取版本信息失败：$it")
        })

    }


    override fun onDestroy() {
        super.onDestroy()
        loadingView?.cancelDialog()
    }
}
