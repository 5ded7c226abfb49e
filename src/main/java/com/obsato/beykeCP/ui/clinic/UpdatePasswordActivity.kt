/*
 * Lets a signed-in user change their password on a screen with old, new and confirm fields. Each
 * eye icon switches one field between masked and visible text, and each field has its own flag.
 * The confirm button closes the keyboard and reads all three fields. If checkoutValid passes, it
 * sends an UpdatePasswordDTO through ApiManager. A successful response shows a toast, calls
 * userExit and restarts at LoginSelectActivity in a fresh task. A response that reports failure
 * shows the server message, and a request error shows a generic failure toast and logs it.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityUpdatePasswordBinding
import com.obsato.beykeCP.entity.UpdatePasswordDTO
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.LoginSelectActivity
import com.obsato.beykeCP.utils.CheckUtils
import com.obsato.beykeCP.utils.KeyBoradUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.obsato.beykeCP.api.ApiManager

class UpdatePasswordActivity : BaseActivity(), View.OnClickListener {
    /**
     * Visibility flags for the old, new and confirm fields, in that order. False means masked.
     * Each click on the matching eye flips one flag, and the new value picks both the icon and the
     * input type.
     */
    private var isShow = false
    private var isShow1 = false
    private var isShow2 = false

    /**
     * Inflated on first access, which also calls setContentView, so the layout is attached the
     * first time initView touches binding.
     */
    private val binding: ActivityUpdatePasswordBinding by lazy {
        ActivityUpdatePasswordBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.apply {
            idIvBack.setOnClickListener(this@UpdatePasswordActivity)
            idIvEye.setOnClickListener(this@UpdatePasswordActivity)
            idIvEye1.setOnClickListener(this@UpdatePasswordActivity)
            idIvEye2.setOnClickListener(this@UpdatePasswordActivity)
            idIvBack.setOnClickListener(this@UpdatePasswordActivity)
            idLlConfirm.setOnClickListener(this@UpdatePasswordActivity)
        }
    }


    /**
     * Dispatches on the view id. A null view or an id not listed here matches no branch and does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_iv_back -> finish()
            R.id.id_iv_eye -> {
                isShow = !isShow
                // The selection is read before inputType changes and restored after, because
                // swapping the input type can move the cursor. The same pattern repeats for the
                // other two fields.
                val selectionEnd = binding.idEtPasswordOld.selectionEnd
                val selectionStart = binding.idEtPasswordOld.selectionStart
                if (isShow) {
                    binding.idIvEye.setImageResource(R.mipmap.ic_eye_show)
                    // The visible-password variation shows plain text. The else branch switches
                    // back to masked input.
                    binding.idEtPasswordOld.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    binding.idIvEye.setImageResource(R.mipmap.ic_eye_dismiss)
                    binding.idEtPasswordOld.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.idEtPasswordOld.setSelection(selectionStart, selectionEnd)
            }

            R.id.id_iv_eye1 -> {
                isShow1 = !isShow1
                val selectionEnd = binding.idEtPassword.selectionEnd
                val selectionStart = binding.idEtPassword.selectionStart
                if (isShow1) {
                    binding.idIvEye1.setImageResource(R.mipmap.ic_eye_show)
                    binding.idEtPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    binding.idIvEye1.setImageResource(R.mipmap.ic_eye_dismiss)
                    binding.idEtPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.idEtPassword.setSelection(selectionStart, selectionEnd)
            }


            R.id.id_iv_eye2 -> {
                isShow2 = !isShow2
                val selectionEnd = binding.idEtConfirmPassword.selectionEnd
                val selectionStart = binding.idEtConfirmPassword.selectionStart
                if (isShow2) {
                    binding.idIvEye2.setImageResource(R.mipmap.ic_eye_show)
                    binding.idEtConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    binding.idIvEye2.setImageResource(R.mipmap.ic_eye_dismiss)
                    binding.idEtConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                binding.idEtConfirmPassword.setSelection(selectionStart, selectionEnd)
            }

            R.id.id_ll_confirm -> {
                KeyBoradUtils.closeKeyboard(this)
                // Fields are read as plain strings, so an empty field becomes an empty string and
                // is caught by the first checks in checkoutValid.
                val passwordNew = binding.idEtPassword.text.toString()
                val passwordOld = binding.idEtPasswordOld.text.toString()
                val passwordConfirm = binding.idEtConfirmPassword.text.toString()
                if (checkoutValid(passwordOld, passwordNew, passwordConfirm)) {
                    updatePassword(passwordOld, passwordNew, passwordConfirm)
                }
            }
        }
    }

    private fun updatePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        ApiManager.instance.apply {
            // request takes the activity, the API call and two callbacks. The first callback gets
            // the server response and the second gets any request error.
            request(this@UpdatePasswordActivity, api()
                .updatePassword(UpdatePasswordDTO(oldPassword,newPassword,confirmPassword)),
                {
                    // A response can arrive and still report failure. In that case its msg is
                    // shown and the user stays on this screen.
                    if (it.isSucc()) {
                        ToastUtils.show(getString(R.string.toast_password_update_succcess))
                        val intent = Intent(this@UpdatePasswordActivity, LoginSelectActivity::class.java)
                        // NEW_TASK combined with CLEAR_TASK empties the back stack, so Back from
                        // the login selection screen cannot return here. userExit runs before that
                        // screen starts.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        UserManager.getInstance().userExit()
                        startActivity(intent)
                    } else {
                        ToastUtils.show(it.msg)
                    }
                },
                {
                    ToastUtils.show(getString(R.string.toast_password_update_fail))
                    LogUtils.error("退出登录失败：$it")
                })
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: emptiness of
     * old, new and confirm, then checkPassword2 on each, then equality. Example: an old password
     * that fails checkPassword2 together with an empty new password shows the new-password hint,
     * because all emptiness checks come before any format check.
     */
    private fun checkoutValid(
        passwordOld: String,
        passwordNew: String,
        passwordConfirm: String
    ): Boolean {
        if (TextUtils.isEmpty(passwordOld)) {
            ToastUtils.show(getString(R.string.et_hint_password_old))
            return false
        }
        if (TextUtils.isEmpty(passwordNew)) {
            ToastUtils.show(getString(R.string.et_hint_password_new))
            return false
        }
        if (TextUtils.isEmpty(passwordConfirm)) {
            ToastUtils.show(getString(R.string.et_hint_password_confirm_new))
            return false
        }
        if (!CheckUtils.checkPassword2(passwordOld)) {
            ToastUtils.show(getString(R.string.toast_password_error4))
            return false
        }
        if (!CheckUtils.checkPassword2(passwordNew)) {
            ToastUtils.show(getString(R.string.toast_password_error1))
            return false
        }

        if (!CheckUtils.checkPassword2(passwordConfirm)) {
            ToastUtils.show(getString(R.string.toast_password_error2))
            return false
        }
        // Matching is tested last, so a mismatch is reported only when both new values pass the
        // format check. The comparison is exact and case-sensitive.
        if (passwordConfirm != passwordNew) {
            ToastUtils.show(getString(R.string.toast_password_error3))
            return false
        }
        return true
    }

}
