/*
 * Entry screen that sends a signed-in doctor straight to the clinic main screen and finishes.
 * Otherwise the user can open clinic login once the agreement checkbox is ticked. initView runs
 * four steps in order: the version check, the sign-in branch, the first-run agreement dialog and
 * the clickable agreement text. The stored "isAgree" flag is shared state. It seeds the checkbox,
 * decides whether the dialog appears, and is set to true when the dialog is accepted. The version
 * check posts an update event to the application-wide event model, not to this screen.
 */
package com.obsato.beykeCP.ui

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.obsato.beykeCP.BeykeApplication
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityLoginSelectBinding
import com.obsato.beykeCP.entity.EventModel
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.clinic.ClinicLoginActivity
import com.obsato.beykeCP.ui.clinic.ClinicMainActivity
import com.obsato.beykeCP.utils.DeviceHelper
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.widget.UserAgreeView
import com.obsato.api.utils.SaveUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginSelectActivity: BaseActivity(), View.OnClickListener {

    private val binding by lazy { ActivityLoginSelectBinding.inflate(layoutInflater).apply { setContentView(root) } }

    override fun initView(savedInstanceState: Bundle?) {
        // This runs before the sign-in check, so the version request is still issued when this
        // screen finishes at once for a signed-in user.
        getAppInfo()
        initPageView()
        initAgreeDialog()
        initArgeeContent()
        binding.idTxtRoleClinic.setOnClickListener(this)
    }

    /**
     * 获取最新版本
     */
    private fun getAppInfo() {
        ApiManager.instance.apply {
            request(this@LoginSelectActivity,this.api().version, onSuccess = {
                if(it.isSucc()){
                    val versionVo = it.data
                    if(versionVo!=null){
                        // The update event fires only when comparing the installed version with
                        // the server's androidVersion returns true. A null data body skips the
                        // comparison.
                        val result = DeviceHelper.verSionCompare(DeviceHelper.installVersion(),versionVo.androidVersion)
                        if(result){
                            // Sent outside this activity's lifecycle: a signed-in launch has already
                            // finished this screen, and the main screen shows the prompt.
                            GlobalScope.launch {
                                BeykeApplication.eventModel.sendEvent(EventModel.Event.EventUpdateApp)
                            }
                        }
                    }
                }else{
                    // A failed response shows the server message. Request errors reach onError
                    // instead and are only logged.
                    ToastUtils.show(it.msg)
                }
            }, onError = {
                LogUtils.error("获取版本信息失败："+it)
            })
        }
    }

    private fun initPageView() {
        /***
         * 已登录--直接跳转到诊所端
         */
        if(UserManager.getInstance().hasDoctorLogin()){
            startActivity(Intent(this, ClinicMainActivity::class.java))
            // Finishing removes this screen from the back stack, so pressing back on the main
            // screen does not return here.
            finish()
        }else{
            binding.idTxtRoleClinic.setOnClickListener(this)
            // The checkbox mirrors the stored consent, which is false when nothing was ever saved.
            binding.idPrivateCheck.isChecked = SaveUtils.getBoolean("isAgree",false)
        }
    }

    /**
     * 《用户协议，隐私政策》
     */

    private var userAgreeDialog:UserAgreeView? = null

    /**
     * The dialog is built and shown only while "isAgree" is false or unset. Accepting saves true
     * and ticks the checkbox by reading the stored value back. Cancelling closes this screen. The
     * reference is kept for onDestroy.
     */
    private fun initAgreeDialog() {
        if(!SaveUtils.getBoolean("isAgree",false)){
            userAgreeDialog = UserAgreeView(this).apply {
                setOnAgreeClickListener {
                    SaveUtils.put("isAgree",true)
                    binding.idPrivateCheck.isChecked = SaveUtils.getBoolean("isAgree",false)
                }
                setOnCancelClickListener {
                    finish()
                }
            }
            userAgreeDialog?.show()
        }
    }

    /**
     * 协议 文本
     */

    private fun initArgeeContent() {
        // The text is built as lead-in text, the user-agreement link, joining text and then the
        // privacy link. Each link opens WebActivity with a bundled asset page and a title.
        val colorTxt = ContextCompat.getColor(this@LoginSelectActivity,R.color.colorAccent)
        val builderTitle = SpannableStringBuilder().apply {
            append(getString(R.string.txt_frist_agreement))
            SpannableString(getString(R.string.txt_frist_user)).apply {
                // The colour span covers the whole link string, from index 0 to its length.
                setSpan(ForegroundColorSpan(colorTxt), 0,getString(R.string.txt_frist_user).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : ClickableSpan() {
                    // This sets the link colour and turns off the underline that ClickableSpan
                    // draws by default.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = colorTxt
                        ds.isUnderlineText = false
                    }
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@LoginSelectActivity,WebActivity::class.java).apply {
                            putExtra("title",getString(R.string.txt_user))
                            putExtra("url","file:///android_asset/html/protocal.html")
                        })
                    }
                },0,getString(R.string.txt_frist_user).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.let {
                append(it)
            }
            append(getString(R.string.txt_agreement_and))
            // This has the same structure as the user-agreement link, but points at the privacy
            // asset page and title.
            SpannableString(getString(R.string.txt_frist_privacy)).apply {
                setSpan(ForegroundColorSpan(colorTxt), 0,getString(R.string.txt_frist_privacy).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = colorTxt
                        ds.isUnderlineText = false
                    }
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@LoginSelectActivity,WebActivity::class.java).apply {
                            putExtra("url","file:///android_asset/html/private.html")
                            putExtra("title",getString(R.string.txt_private))
                        })
                    }
                },0,getString(R.string.txt_frist_privacy).length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.let {
                append(it)
            }
        }
        binding.idTxtPrivateTip.text = builderTitle
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would never reach their
        // onClick.
        binding.idTxtPrivateTip.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View?) {
        when(v?.id){

            /** 诊所端进入**/
            R.id.id_txt_role_clinic ->{
                // An unticked checkbox blocks entry with a toast. When it is ticked, login starts
                // and this screen stays in the back stack.
                if(!binding.idPrivateCheck.isChecked){
                    ToastUtils.show(getString(R.string.toast_agreement_unselect))
                    return
                }
                startActivity(Intent(this, ClinicLoginActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // safeDismiss is called only when the dialog was created, which happens on first run.
        userAgreeDialog?.safeDismiss()
    }
}
