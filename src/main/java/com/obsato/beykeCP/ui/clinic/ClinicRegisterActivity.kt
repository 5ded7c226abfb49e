/*
 * Registers a clinic account from a phone number, a verification code, a password and a password
 * confirmation. The code button (CoutDownTextView) checks only the phone, then requests a code and
 * calls onRequest on the button only when the server reports success. The register button closes
 * the keyboard, runs checkoutValid and then calls register. On success, register logs in with the
 * returned token and opens ClinicMainActivity as a fresh task. Two eye icons toggle the visibility
 * of each password field, each with its own flag.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicRegisterBinding
import com.obsato.beykeCP.entity.PhoneInfoDTO
import com.obsato.beykeCP.entity.RegisterInfoDTO
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.utils.CheckUtils
import com.obsato.beykeCP.utils.KeyBoradUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.CoutDownTextView
import com.obsato.beykeCP.widget.ToastUtils

class ClinicRegisterActivity : BaseActivity(), View.OnClickListener, CoutDownTextView.OnClick {


    private val binding: ActivityClinicRegisterBinding by lazy {
        ActivityClinicRegisterBinding.inflate(layoutInflater).apply { setContentView(root) }
    }
    override fun initView(savedInstanceState: Bundle?) {

        binding.idTxtCode.setOnClick(this)
        binding.idIvEye.setOnClickListener(this)
        binding.idIvEye2.setOnClickListener(this)
        binding.idIvBack.setOnClickListener(this)
        binding.idLlRegister.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_eye -> {
                // The selection is read before inputType is replaced and restored afterwards, so
                // toggling visibility keeps the cursor or selected range where it was.
                isShow = !isShow
                val end = binding.idEtPassword.selectionEnd
                val start= binding.idEtPassword.selectionStart
                if (isShow) {
                    binding.idIvEye.setImageResource(R.mipmap.ic_eye_show)
                    binding.idEtPassword.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    binding.idIvEye.setImageResource(R.mipmap.ic_eye_dismiss)
                    binding.idEtPassword.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.idEtPassword.setSelection(start,end)
            }
            R.id.id_iv_eye2 -> {
                // This is the same toggle for the confirmation field, driven by its own flag
                // isShow1, so the two fields show or hide independently.
                isShow1 = !isShow1
                val end1 = binding.idEtConfirmPassword.selectionEnd
                val start1= binding.idEtConfirmPassword.selectionStart
                if (isShow1) {
                    binding.idIvEye2.setImageResource(R.mipmap.ic_eye_show)

                    binding.idEtConfirmPassword.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                } else {
                    binding.idIvEye2.setImageResource(R.mipmap.ic_eye_dismiss)

                    binding.idEtConfirmPassword.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }

                binding.idEtConfirmPassword.setSelection(start1,end1)

            }
            R.id.id_iv_back -> {
                finish()
            }
            R.id.id_ll_register -> {
                //点击注册
                KeyBoradUtils.closeKeyboard(this)
                // Text is taken as typed and nothing is trimmed, so a field of only spaces passes
                // the emptiness checks.
                val code = binding.idEtCode.text.toString()
                val account = binding.idEtAccount.text.toString()
                val password = binding.idEtPassword.text.toString()
                val confirmPassword = binding.idEtConfirmPassword.text.toString()
                if (checkoutValid(account,code,password,confirmPassword)) {
                    register(account,code,password,confirmPassword)
                }

            }
        }
    }

    /**
     * This is the callback from the CoutDownTextView code button; only the account field is read
     * and validated for it.
     */
    override fun onClick() {
        //获取验证码
        val account = binding.idEtAccount.text.toString()
        if (checkoutPhoneValid(account)) {
            ApiManager.instance.apply {
                request(this@ClinicRegisterActivity, api().getCode(PhoneInfoDTO(account, 2)), {
                    // onRequest is called only on a success reply; a rejected request instead
                    // shows the server message and leaves the button as it was.
                    if (it.isSucc()) {
                        binding.idTxtCode.onRequest()
                    }else{
                        ToastUtils.show(it.msg)
                    }

                }, {
                    // This failure callback only logs and shows no toast, unlike the one in
                    // register.
                    LogUtils.error("注册,获取验证码失败"+it)
                })
            }
        }

    }


    /**
     * Both visibility flags start false, so the first tap on either eye icon switches that field
     * to visible text.
     */
    private var isShow = false
    private var isShow1 = false
    /**
     * The confirmation is sent along with the password; on a success reply the token from the
     * response is handed to doctorLogin before navigating.
     */
    private fun register(account: String, code: String, password: String, confirmPassword: String) {
        ApiManager.instance.apply {
            request(this@ClinicRegisterActivity,
                api().register(RegisterInfoDTO(code, account, password, confirmPassword)), {
                    if (it.isSucc()) {
                        UserManager.getInstance().doctorLogin(it.data.token)
                        val intent = Intent(this@ClinicRegisterActivity,ClinicMainActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK empties the task, so back from the
                        // main screen cannot return to registration or to earlier screens.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }else{
                        ToastUtils.show(it.msg)
                    }

                }, {
                    ToastUtils.show(it)
                    LogUtils.error("注册页面注册失败"+it)
                })
        }
    }

    /**
     * The checks run in a fixed order and the first one that fails shows its single toast and
     * returns false. Example: with the account filled and the code empty, only the code hint is
     * shown and the password rules are not reached. The account is checked here only for
     * emptiness, not for length.
     */
    private fun checkoutValid(account: String, code: String, password: String, confirmPassword: String): Boolean {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.et_hint_login_code))
            return false
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.et_hint_password))
            return false
        }else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(getString(R.string.et_hint_password_confirm))
            return false
        }else if(!CheckUtils.checkPassword2(password)){
            ToastUtils.show(getString(R.string.toast_password_error1))
            return false

        }else if(!CheckUtils.checkPassword2(confirmPassword)){
            ToastUtils.show(getString(R.string.toast_password_error2))
            return false

        }else if(confirmPassword!=password){
            ToastUtils.show(getString(R.string.toast_password_error3))
            return false
        }
        return true
    }

    /**
     * A phone passes only if it is non-empty and exactly 11 characters long; for example, 10
     * characters shows toast_phone_error. The characters themselves are not checked to be digits.
     */
    private fun checkoutPhoneValid(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        }else if(phone.length!=11){
            ToastUtils.show(getString(R.string.toast_phone_error))
            return false
        }
        return true
    }

}
