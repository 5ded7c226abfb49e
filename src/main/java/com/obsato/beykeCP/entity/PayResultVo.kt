/*
 * Holds a nullable payment flag, which stays null until set.
 */
package com.obsato.beykeCP.entity

class PayResultVo {
    var isPay: Boolean? = null
}
