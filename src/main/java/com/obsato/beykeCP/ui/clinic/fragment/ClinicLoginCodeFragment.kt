/*
 * Handles phone-and-verification-code sign-in. Tapping the code view requests a code for the
 * entered phone, and the login button checks both fields before sending them to the login endpoint
 * through ApiManager. A successful reply passes the returned token to UserManager.doctorLogin and
 * restarts the task at ClinicMainActivity. A reply with code 1035 opens a dialog whose OK button
 * sends the same request again through forceLogin, with the final LoginDTO flag set to true. A
 * text watcher enables the login button only while both inputs look complete.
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
import com.obsato.beykeCP.databinding.FrgClinicLoginCodeBinding
import com.obsato.beykeCP.entity.LoginDTO
import com.obsato.beykeCP.entity.PhoneInfoDTO
import com.obsato.beykeCP.manager.UserManager
import com.obsato.beykeCP.ui.clinic.ClinicMainActivity
import com.obsato.beykeCP.ui.clinic.ClinicRegisterActivity
import com.obsato.beykeCP.utils.DeviceHelper
import com.obsato.beykeCP.utils.KeyBoradUtils
import com.obsato.beykeCP.utils.LogUtils
import com.obsato.beykeCP.widget.CoutDownTextView
import com.obsato.beykeCP.widget.ToastUtils
import com.kongzue.dialog.v3.MessageDialog

class ClinicLoginCodeFragment : BaseFragment<FrgClinicLoginCodeBinding>(), View.OnClickListener, TextWatcher, CoutDownTextView.OnClick {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FrgClinicLoginCodeBinding {
        return FrgClinicLoginCodeBinding.inflate(inflater, container, false)
    }

    /**
     * The fragment itself is the click listener for the login and register views, the OnClick of
     * the code view and the text watcher of both inputs, so every event ends up in this class's
     * overrides.
     */
    override fun initView() {
        binding.idTxtCode.setOnClick(this)
        binding.idLlLogin.setOnClickListener(this)
        binding.idTxtRegister.setOnClickListener(this)
        binding.idEtCode.addTextChangedListener(this)
        binding.idEtAccount.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_ll_login -> {
                KeyBoradUtils.closeKeyboard(requireActivity())
                val phone = binding.idEtAccount.text.toString()
                val code = binding.idEtCode.text.toString()
                // checkoutValid shows its own toast when it rejects input, so returning silently
                // here is enough.
                if (!checkoutValid(phone, code)) return
                login(phone, code)
            }
            R.id.id_txt_register -> {
                KeyBoradUtils.closeKeyboard(requireActivity())
                startActivity(Intent(requireActivity(), ClinicRegisterActivity::class.java))
            }
        }
    }

    /**
     * The code view calls this. Only the phone is checked, so a code can be requested while the
     * code field is still empty. A server rejection shows its message, but a transport failure is
     * only logged, with no toast.
     */
    override fun onClick() {
        val phone = binding.idEtAccount.text.toString()
        if (!checkoutPhoneValid(phone)) return

        ApiManager.instance.request(requireActivity(),
            ApiManager.instance.api().getCode(
                PhoneInfoDTO(
                    phone, 1
                )
            ),
            {
                if (it.isSucc) {
                    // onRequest on the code view runs only after the server reports success. A
                    // failed request never calls it.
                    binding.idTxtCode.onRequest()
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            {
                LogUtils.error("登录,获取验证码失败$it")
            }
        )
    }

    private fun login(account: String, code: String) {
        val deviceName = DeviceHelper.deviceName()
        ApiManager.instance.request(requireActivity(),
            ApiManager.instance.api()
                .login(LoginDTO(account, code, null, deviceName, null, false)),
            {
                if (it.isSucc) {
                    // The token is stored before ClinicMainActivity starts. Combining NEW_TASK
                    // with CLEAR_TASK removes the login screens from the back stack, so Back
                    // cannot return here.
                    UserManager.getInstance().doctorLogin(it.data.token)
                    val intent = Intent(requireActivity(), ClinicMainActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else if (it.code == 1035) {
                    // The dialog cannot be cancelled, so the user must tap cancel or continue.
                    // Continue reuses the account, the code and the deviceName captured at the
                    // start of login, so the forced attempt sends the same values.
                    MessageDialog.build(requireActivity() as AppCompatActivity)
                        .setMessage(it.msg)
                        .setCancelable(false)
                        .setTitle(getString(R.string.devices_title))
                        .setCancelButton(getString(R.string.btn_cancel))
                        .setOkButton(getString(R.string.dialog_login_continue))
                        .setOnOkButtonClickListener { baseDialog, v ->
                            forceLogin(account, code, deviceName)
                            false
                        }
                        .show()
                } else {
                    ToastUtils.show(it.msg)
                }
            },
            {
                // A transport failure here shows a toast and is logged, unlike the code request,
                // which only logs.
                ToastUtils.show(it)
                LogUtils.error("验证码登录失败：$it")
            }
        )
    }


    /**
     * Sends the same request as login, except that the last LoginDTO argument is true. A 1035
     * reply is not handled specially here; it falls into the plain toast branch.
     */
    private fun forceLogin(account: String, code: String, deviceName: String) {
        ApiManager.instance.request(requireActivity(),
            ApiManager.instance.api()
                .login(LoginDTO(account, code, null, deviceName, null, true)),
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
                LogUtils.error("验证码强制登录失败：$it")
            }
        )
    }


    /**
     * Runs before a code is requested. The empty check comes first, so an empty field shows the
     * hint text; then exactly 11 characters are required. For example, a 10-character "1380013800"
     * shows toast_phone_error. Whether the characters are digits is not checked.
     */
    private fun checkoutPhoneValid(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        }
        if (phone.length != 11) {
            ToastUtils.show(getString(R.string.toast_phone_error))
            return false
        }
        return true
    }

    /**
     * Checks run in a fixed order: phone not empty, code not empty, then phone length. The first
     * rule that fails shows its toast and stops, so one tap shows at most one message.
     */
    private fun checkoutValid(phone: String, code: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.et_hint_login_phone))
            return false
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.et_hint_login_code))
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

    /**
     * Both inputs share this watcher, so it runs after an edit in either one. It reads both fields
     * directly rather than s. The button is enabled at 11 or more characters, so a 12-character
     * phone enables it but is then rejected by the exact-length check in checkoutValid.
     */
    override fun afterTextChanged(s: Editable?) {
        binding.idLlLogin.isEnabled =
            binding.idEtAccount.text.length >= 11 && binding.idEtCode.text.isNotEmpty()
    }

}
