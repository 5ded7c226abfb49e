/*
 * Immutable holder for an SMS code, phone number, password and confirmation.
 */
package com.obsato.beykeCP.entity

class ForgetInfoDTO(
    val smsCode: String,
    val phone: String,
    val password: String,
    val confirmPassword: String,
)
