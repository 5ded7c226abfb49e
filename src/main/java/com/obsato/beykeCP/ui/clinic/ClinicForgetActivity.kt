/*
 * Resets a forgotten password using a phone number, an SMS code and a new password entered twice.
 * Taps on the back button, the two eye icons and the submit area go to onClick. The code button's
 * countdown view calls the no-argument onClick instead. That request checks only the phone, and
 * the countdown starts only after the server accepts it. Submitting closes the keyboard, runs
 * checkoutValid, and only then calls updatePassword, which finishes the screen on success. Two
 * flags track whether each password field is currently shown in plain text.
 */
package com.obsato.beykeCP.ui.clinic

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicForgetBinding
import com.obsato.beykeCP.entity.ForgetInfoDTO
import com.obsato.beykeCP.entity.PhoneInfoDTO
import com.obsato.beykeCP.utils.CheckUtils
import com.obsato.beykeCP.utils.KeyBoradUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.CoutDownTextView
import com.obsato.beykeCP.widget.ToastUtils

/**
 * 忘记密码
 */
class ClinicForgetActivity : BaseActivity(), View.OnClickListener, CoutDownTextView.OnClick {
    private val binding by lazy { ActivityClinicForgetBinding.inflate(layoutInflater).also { setContentView(it.root) } }
    /**
     * Both flags start false, matching a hidden password; each eye tap flips its own flag.
     */
    private var isShow = false
    private var isShow1 = false
    override fun initView(savedInstanceState: Bundle?) {
        binding.idTxtCode.setOnClick(this)

        binding.idIvEye.setOnClickListener(this)
        binding.idIvEye2.setOnClickListener(this)
        binding.idIvBack.setOnClickListener(this)
        binding.idLlForget.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_back ->{
                finish()
            }
            R.id.id_iv_eye ->{
                isShow =!isShow
                val selectionEnd = binding.idEtPassword.selectionEnd
                val selectionStart = binding.idEtPassword.selectionStart
                if (isShow){
                    binding.idIvEye.setImageResource(R.mipmap.ic_eye_show)
                    //设置EditText文本为可见的
                    binding.idEtPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }else{
                    binding.idIvEye.setImageResource(R.mipmap.ic_eye_dismiss)
                    //设置EditText文本为隐藏的
                    binding.idEtPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.idEtPassword.setSelection(selectionStart, selectionEnd);
            }

            // Same toggle as above, but for the confirmation field, with its own flag, so the two
            // fields switch independently.
            R.id.id_iv_eye2->{
                isShow1 = !isShow1
                val selectionEnd = binding.idEtConfirmPassword.selectionEnd
                val selectionStart = binding.idEtConfirmPassword.selectionStart
                if (isShow1){
                    binding.idIvEye2.setImageResource(R.mipmap.ic_eye_show)
                    //设置EditText文本为可见的
                    binding.idEtConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }else{
                    binding.idIvEye2.setImageResource(R.mipmap.ic_eye_dismiss)
                    //设置EditText文本为隐藏的
                    binding.idEtConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.idEtConfirmPassword.setSelection(selectionStart, selectionEnd);
            }

            // The keyboard is closed before validation so the toasts it may show are not hidden
            // behind it.
            R.id.id_ll_forget ->{
                KeyBoradUtils.closeKeyboard(this)
                val code = binding.idEtCode.text.toString()
                val account = binding.idEtAccount.text.toString()
                val password = binding.idEtPassword.text.toString()
                val confirmPassword = binding.idEtConfirmPassword.text.toString()
                if (checkoutValid(account,code, password, confirmPassword)){
                    updatePassword(account,code, password, confirmPassword)
                }
            }
        }
    }

    private fun updatePassword(account: String,code:String, password:String, confirmPassword:String) {
        val instance = ApiManager.instance
        // ForgetInfoDTO takes code first and account second, the reverse of this method's
        // parameter order.
        instance.request(this,instance.api().forgetPassword(ForgetInfoDTO(code,account, password, confirmPassword)),{
            if (it.isSucc()){
                ToastUtils.show(getString(R.string.toast_password_reset_succcess))
                // The screen closes only when the server reports success; otherwise its message is
                // shown and the inputs stay for another try.
                finish()
            }else{
                ToastUtils.show(it.msg)
            }
        },{
            // A failed request shows a generic reset-failed toast and logs the error; nothing is
            // retried.
            ToastUtils.show(getString(R.string.toast_password_reset_fail))
            LogUtils.error("忘记密码页面，重置密码失败"+it)
        })
    }

    /**
     * Called by CoutDownTextView when the code button is tapped; the phone is read from the same
     * account field used for the reset.
     */
    override fun onClick() {
        val phone = binding.idEtAccount.text.toString()
        if (checkoutPhoneValid(phone)){
            val instance = ApiManager.instance
            instance.request(this,instance.api().getCode(PhoneInfoDTO(phone,3)),{
                if (it.isSucc()){
                    // The countdown starts only after a successful reply, so a rejected or failed
                    // request leaves the button ready to tap again.
                    binding.idTxtCode.onRequest()
                }else{
                    ToastUtils.show(it.msg)
                }
            },{
                LogUtils.error("忘记密码,获取验证码失败"+it)
            })

        }
    }

    /**
     * The number is checked only for being non-empty and exactly 11 characters; for example, a
     * 10-character entry is rejected with the phone-error toast. Digits are not checked here.
     */
    private fun checkoutPhoneValid(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        }
        if (phone.length != 11){
            ToastUtils.show(getString(R.string.toast_phone_error))
            return false
        }
        return true
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. Empty fields are checked first, then each password's format, then whether the two
     * passwords match.
     */
    private fun checkoutValid(account: String,code:String, password:String, confirmPassword:String): Boolean {
        if (TextUtils.isEmpty(account)){
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        }
        if (TextUtils.isEmpty(code)){
            ToastUtils.show(getString(R.string.et_hint_login_code))
            return false
        }
        if (TextUtils.isEmpty(password)){
            ToastUtils.show(getString(R.string.et_hint_password_new))
            return false
        }
        if (TextUtils.isEmpty(confirmPassword)){
            ToastUtils.show(getString(R.string.et_hint_password_confirm_new))
            return false
        }

        if (!CheckUtils.checkPassword2(password)){

            ToastUtils.show(getString(R.string.toast_password_error1))
            return false
        }
        if (!CheckUtils.checkPassword2(confirmPassword)){
            ToastUtils.show(getString(R.string.toast_password_error2))
            return false
        }
        // Equality is checked last, so a mismatch is reported only when both passwords already
        // pass the format check.
        if (confirmPassword != password){
            ToastUtils.show(getString(R.string.toast_password_error3))
            return false
        }
        return true
    }

}
