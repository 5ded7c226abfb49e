/*
 * Flattens a scan record into a Parcel and restores it through CREATOR so it can be passed between
 * Android components. The record holds age, sex, scan type, contact and name, and patient file and
 * staff identifiers. The write and read sequences must match field for field, because values are
 * recovered purely by position.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class ClinicScanRecord(
    var age: Int? = null,
    var sex: Int? = null,
    var scanType: Int = 0,
    var phoneNumber: String? = null,
    var scanUsername: String? = null,
    var patientFileId: String? = null,
    var cpHospitalStaffId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
        val age = age
        if (age == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(age)
        }
        val sex = sex
        if (sex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sex)
        }
        // scanType is non-nullable, so unlike age and sex it is written with no presence flag and
        // read back with a single readInt.
        parcel.writeInt(scanType)
        parcel.writeString(phoneNumber)
        parcel.writeString(scanUsername)
        parcel.writeString(patientFileId)
        parcel.writeString(cpHospitalStaffId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClinicScanRecord> {
        override fun createFromParcel(parcel: Parcel): ClinicScanRecord {
            // Arguments are read left to right. With age = 30 and sex = null, the parcel begins 1,
            // 30, 0, so age reads as 30 and sex as null before scanType is read.
            return ClinicScanRecord(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ClinicScanRecord?> {
            return arrayOfNulls(size)
        }
    }
}
