/*
 * Groups patient fields; patientName must be given, and the rest default to null.
 */
package com.obsato.beykeCP.entity

class PatientInfoDTO  (
    val age: Int? = null,
    val patientAvatar: String?=null,
    val patientName: String,
    val phoneNumber: String? = null,
    val sex: Int? = null,
)
