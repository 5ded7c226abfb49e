/*
 * Lets the user pick Chinese, English or the system language and then restarts the clinic main
 * screen so the choice takes effect. On start, initPage reads the stored language from
 * LanguageManager and marks the matching option. Each option click saves its code through
 * LanguageManager, launches ClinicMainActivity in a fresh task and turns off the transition
 * animation. The back icon closes this screen without changing the setting.
 */
package com.obsato.beykeCP.ui.clinic

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicLanguageBinding
import com.obsato.beykeCP.utils.LanguageManager

class ClinicLanguageActivity : BaseActivity(), View.OnClickListener {
    private val binding by lazy { ActivityClinicLanguageBinding.inflate(layoutInflater).apply { setContentView(root) } }

    override fun initView(savedInstanceState: Bundle?) {
        initPage()
        binding.ivBack.setOnClickListener(this)
        binding.idLanguageZh.setOnClickListener(this)
        binding.idLanguageEn.setOnClickListener(this)
        binding.idLanguageDefault.setOnClickListener(this)
    }

    private fun initPage() {
        // The when has no else branch, so any stored value other than "en", "zh" or "system"
        // leaves all three options unselected.
        when (LanguageManager.getCurrentLanguage(this)) {
            "en" -> {
                binding.idLanguageEn.setSelect(true)
                binding.idLanguageZh.setSelect(false)
                binding.idLanguageDefault.setSelect(false)
            }
            "zh" -> {
                binding.idLanguageEn.setSelect(false)
                binding.idLanguageZh.setSelect(true)
                binding.idLanguageDefault.setSelect(false)
            }
            "system" -> {
                binding.idLanguageEn.setSelect(false)
                binding.idLanguageZh.setSelect(false)
                binding.idLanguageDefault.setSelect(true)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.id_language_zh -> {
                LanguageManager.setAppLanguage(this, "zh")

                val intent = Intent(this, ClinicMainActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                    // included, so each screen is rebuilt and picks up the new language.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)

                // Passing 0 for both animations makes the restart look like an in-place refresh.
                overridePendingTransition(0, 0)
            }
            R.id.id_language_en -> {
                LanguageManager.setAppLanguage(this, "en")

                val intent = Intent(this, ClinicMainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)

                overridePendingTransition(0, 0)
            }
            R.id.id_language_default -> {
                LanguageManager.setAppLanguage(this, "system")

                val intent = Intent(this, ClinicMainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)

                overridePendingTransition(0, 0)
            }
        }
    }
}
