/*
 * Immutable password-change input: old password, new password and confirmation.
 */
package com.obsato.beykeCP.entity

class UpdatePasswordDTO(
    val oldPassword: String,
    val newPassword: String,
    val confirmNewPassword: String
)
