package com.obsato.beykeCP.utils

object CheckUtils {
    /** 8 to 16 characters with at least one letter and one digit. */
    fun checkPassword2(password: String): Boolean =
        Regex("^(?=.*[A-Za-z])(?=.*\\d).{8,16}$").matches(password)
}
