/*
 * Same patient fields as PatientInfoDTO plus a required patientFileId; patientName is also
 * required.
 */
package com.obsato.beykeCP.entity

class PatientUpdateDTO(
    val age: Int? = null,
    val patientAvatar: String?=null,
    val patientName: String,
    val phoneNumber: String? = null,
    val sex: Int? = null,
    val patientFileId: Int,
)
