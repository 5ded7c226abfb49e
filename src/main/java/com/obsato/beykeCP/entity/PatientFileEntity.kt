package com.obsato.beykeCP.entity

/**
 * Every field is optional, and as a data class it gets equals and copy.
 */
data class PatientFileEntity(
    var id: Int? = null,
    var age: Int? = null,
    var sex: Int? = null,
    var patientName: String? = null,
    var phoneNumber: String? = null,
    var hospitalStaffId: Int? = null,
    var patientAvatar: String? = null
)
