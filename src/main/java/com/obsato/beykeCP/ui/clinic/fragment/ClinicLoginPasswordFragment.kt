/*
 * Handles phone-and-password sign-in, with links to the forget-password and register screens. The
 * login button checks the fields and sends the phone and password, with the code slot left null,
 * to the login endpoint through ApiManager. A successful reply stores the token through
 * UserManager.doctorLogin and restarts the task at ClinicMainActivity. A reply with code 1035
 * opens a dialog that can resend through forceLogin with the final LoginDTO flag set to true. A
 * text watcher on both inputs enables the login button only while they look complete.
 */
package com.obsato.beykeCP.ui.clinic.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.obsato.beykeCP.R
import com.obsato.beykeCP.api.ApiManager
import com.obsato.beykeCP.base.BaseFragment
import com.obsato.beykeCP.databinding.FrgClinicLoginPasswordBinding
import com.obsato.beykeCP.entity.LoginDTO
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.clinic.ClinicForgetActivity
import com.obsato.beykeCP.ui.clinic.ClinicMainActivity
import com.obsato.beykeCP.ui.clinic.ClinicRegisterActivity
import com.obsato.beykeCP.utils.DeviceHelper
import com.obsato.beykeCP.utils.KeyBoradUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.ToastUtils
import com.kongzue.dialog.v3.MessageDialog

class ClinicLoginPasswordFragment : BaseFragment<FrgClinicLoginPasswordBinding>(), View.OnClickListener, TextWatcher {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FrgClinicLoginPasswordBinding {
        return FrgClinicLoginPasswordBinding.inflate(inflater, container, false)
    }

    /**
     * The fragment is the click listener for all three views and the text watcher for both inputs,
     * so every event is handled by this class's overrides.
     */
    override fun initView() {
        binding.idLlLogin.setOnClickListener(this)
        binding.idTxtForget.setOnClickListener(this)
        binding.idTxtRegister.setOnClickListener(this)

        binding.idEtAccount.addTextChangedListener(this)
        binding.idEtPassword.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_ll_login -> {
                KeyBoradUtils.closeKeyboard(requireActivity())
                val password = binding.idEtPassword.text.toString()
                val phone = binding.idEtAccount.text.toString()
                // checkoutValid shows its own toast on failure, so a bare return is enough here.
                if (!checkoutValid(phone, password)) return
                login(phone, password)
            }
            // The forget and register branches only close the keyboard and open a new activity. No
            // input is read or checked.
            R.id.id_txt_forget -> {
                KeyBoradUtils.closeKeyboard(requireActivity())
                startActivity(Intent(requireActivity(), ClinicForgetActivity::class.java))
            }
            R.id.id_txt_register -> {
                KeyBoradUtils.closeKeyboard(requireActivity())
                startActivity(Intent(requireActivity(), ClinicRegisterActivity::class.java))
            }
        }
    }

    /**
     * The LoginDTO puts the password in the third slot and leaves the second, code, slot null. The
     * device name is read once here and passed on to forceLogin, so a retry sends the same value.
     */
    private fun login(account: String, password: String) {
        val deviceName = DeviceHelper.deviceName()
        ApiManager.instance.request(requireActivity(),
            ApiManager.instance.api().login(
                LoginDTO(
                    account,
                    null,
                    password,
                    deviceName,
                    null,
                    false
                )
            ),
            {
                if (it.isSucc) {
                    // The token is saved before navigation. Combining NEW_TASK with CLEAR_TASK
                    // clears the back stack, so Back cannot return to the login screen.
                    UserManager.getInstance().doctorLogin(it.data.token)
                    val intent = Intent(requireActivity(), ClinicMainActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else if (it.code == 1035) {
                    // A reply with code 1035 opens a dialog that cannot be cancelled. Its continue
                    // button calls forceLogin with the same account, password and deviceName.
                    // Cancel sends nothing further.
                    MessageDialog.build(requireActivity() as AppCompatActivity)
                        .setMessage(it.msg)
                        .setCancelable(false)
                        .setTitle(getString(R.string.devices_title))
                        .setCancelButton(getString(R.string.btn_cancel))
                        .setOkButton(getString(R.string.dialog_login_continue))
                        .setOnOkButtonClickListener { baseDialog, v ->
                            forceLogin(account, password, deviceName)
                            false
                        }
                        .show()
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            {
                // A transport failure is both shown as a toast and logged. Server rejections other
                // than 1035 take the toast branch above instead.
                ToastUtils.show(it)
                LogUtils.error("密码登录失败：$it")
            }
        )
    }

    /**
     * Repeats the login request with the last LoginDTO argument set to true. Any failed reply,
     * including another 1035, only shows its message.
     */
    private fun forceLogin(account: String, password: String, deviceName: String) {
        ApiManager.instance.request(requireActivity(),
            ApiManager.instance.api().login(
                LoginDTO(
                    account,
                    null,
                    password,
                    deviceName,
                    null,
                    true
                )
            ),
            {
                if (it.isSucc) {
                    UserManager.getInstance().doctorLogin(it.data.token)
                    val intent = Intent(requireActivity(), ClinicMainActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            {
                ToastUtils.show(it)
                LogUtils.error("密码登录失败：$it")
            }
        )
    }


    /**
     * Rules are checked in order: phone not empty, password not empty, then phone exactly 11
     * characters. The first failure shows its toast and returns false. For example, an empty phone
     * together with an empty password shows only the phone hint.
     */
    private fun checkoutValid(phone: String, password: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.et_hint_password))
            return false
        }
        if (phone.length != 11) {
            ToastUtils.show(getString(R.string.toast_phone_error))
            return false
        }
        return true
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Both watched fields reach this method, and it reads both of them each time. The button
        // is enabled when the phone has at least 11 characters and the password is not empty. A
        // 12-character phone therefore enables the button, but checkoutValid still rejects it.
        binding.idLlLogin.isEnabled =
            binding.idEtAccount.text.length >= 11 && binding.idEtPassword.text.isNotEmpty()
    }


}
