/*
 * Immutable, non-null order fields: staff id, pay type, product code and product id.
 */
package com.obsato.beykeCP.entity

class OrderDTO(
    val cpHospitalStaffId: String,
    val payType: Int,
    val productCode: String,
    val productId: String
)
