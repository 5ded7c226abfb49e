/*
 * Immutable pair of a phone number and an integer type.
 */
package com.obsato.beykeCP.entity

class PhoneInfoDTO(val phone: String, val type: Int)
