/*
 * Room entity for the patient_file table; id maps to column pid, and a null id on insert lets Room
 * generate the key.
 */
package com.obsato.beykeCP.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "patient_file")
data class PatientFileEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "pid")
    var id: Int? = null,
    var age: Int? = null,
    var sex: Int? = null,
    var patientName: String? = null,
    var phoneNumber: String? = null,
    var hospitalStaffId: Int? = null,
    var patientAvatar: String? = null
)
