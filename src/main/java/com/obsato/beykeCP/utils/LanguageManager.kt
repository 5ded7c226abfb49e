/*
 * Stores the user's language choice under the "language" key in SaveUtils and turns it into a
 * Locale or a Context. "system" follows the device language but is narrowed to Chinese or English,
 * and any unknown code is treated as English. getCurrentLanguage returns the raw stored code,
 * while getCurrentLanguageOnce and updateResources resolve it.
 */
package com.obsato.beykeCP.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.obsato.api.utils.SaveUtils
import com.obsato.beykeCP.R
import java.util.Locale

object LanguageManager {

    // 支持的语言代码
    const val LANGUAGE_FOLLOW_SYSTEM = "system"
    const val LANGUAGE_SIMPLIFIED_CHINESE = "zh"
    const val LANGUAGE_ENGLISH = "en"

    /**
     * 设置应用语言
     *
     * @param context 上下文
     * @param language 语言代码（system, zh, en）
     */
    fun setAppLanguage(context: Context, language: String) {
        SaveUtils.put("language", language)
        updateResources(context, language)
    }

    fun getSystemLocale(): Locale {
        // Reads Resources.getSystem(), so it reports the device's first locale rather than any
        // locale the app has applied.
        return Resources.getSystem().configuration.locales.get(0)
    }

    /**
     * 更新 Resources 配置
     */
    fun updateResources(context: Context, language: String): Context {
        val locale = when (language) {
            LANGUAGE_FOLLOW_SYSTEM -> {
                val systemLocale = getSystemLocale()
                // 根据系统语言决定使用中文还是英文
                if (systemLocale.language == "zh") Locale("zh", "CN") else Locale("en", "US")
            }
            LANGUAGE_SIMPLIFIED_CHINESE -> Locale("zh", "CN")
            LANGUAGE_ENGLISH -> Locale("en", "US")
            else -> Locale("en", "US") // 默认英文
        }

        val resources: Resources = context.resources
        // Copies the current configuration so that only the locale changes.
        // createConfigurationContext leaves context as it was, so the new language applies only
        // where the returned Context is used.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }

    /**
     * 获取当前设置的语言
     */
    fun getCurrentLanguage(context: Context): String {
        return SaveUtils.getString("language", LANGUAGE_FOLLOW_SYSTEM)
    }


    /**
     * 获取当前设置的语言
     */
    fun getCurrentLanguageOnce(context: Context): String? {
        val language = SaveUtils.getString("language", LANGUAGE_FOLLOW_SYSTEM)
        // Never returns null despite its type, because every branch yields "zh" or "en". For
        // example, "system" on a device whose language is zh gives "zh".
        return when (language) {
            LANGUAGE_FOLLOW_SYSTEM -> {
                val systemLocale = getSystemLocale()
                // 根据系统语言决定使用中文还是英文
                if (systemLocale.language == "zh") LANGUAGE_SIMPLIFIED_CHINESE else LANGUAGE_ENGLISH
            }

            LANGUAGE_SIMPLIFIED_CHINESE -> LANGUAGE_SIMPLIFIED_CHINESE
            LANGUAGE_ENGLISH -> LANGUAGE_ENGLISH
            else -> LANGUAGE_ENGLISH // 默认英文
        }
    }


    fun getLanguageDisplayName(
        language: String,
        context: Context
    ): String {
        // An unrecognised code gets the English label, matching the English fallback used
        // elsewhere in this object.
        return when (language) {
            LANGUAGE_FOLLOW_SYSTEM -> context.getString(R.string.text_type_language_default)
            LANGUAGE_SIMPLIFIED_CHINESE -> context.getString(R.string.text_type_language_zh)
            LANGUAGE_ENGLISH -> context.getString(R.string.text_type_language_en)
            else -> context.getString(R.string.text_type_language_en)
        }
    }
}
