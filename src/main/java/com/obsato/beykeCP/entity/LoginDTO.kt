package com.obsato.beykeCP.entity

/**
 * 登录后台模块入参bean
 */
class LoginDTO(
    val phone: String,            // 手机号
    val smsCode: String? = null,  // 短信验证码
    val password: String? = null, // 密码
    val deviceName: String,       // 设备名称
    val deviceUniqueId : String? = null,
    val forcedLogout: Boolean     // 是否强制登出
)
