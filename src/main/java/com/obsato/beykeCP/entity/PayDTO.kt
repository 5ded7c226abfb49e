/*
 * Pairs an order number with an Int pay type; both must be given.
 */
package com.obsato.beykeCP.entity

class PayDTO  (
    val orderNo: String,
    val payType: Int
)
