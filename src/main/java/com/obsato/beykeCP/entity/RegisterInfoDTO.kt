/*
 * Immutable registration input: SMS code, phone, password and confirmation.
 */
package com.obsato.beykeCP.entity

class RegisterInfoDTO(
    val smsCode: String,
    val phone: String,
    val password: String,
    val confirmPassword: String
)
