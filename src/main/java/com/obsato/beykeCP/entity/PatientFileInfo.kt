/*
 * Moves one patient file entry (id, age, sex, name, phone, avatar and staff id) between Android
 * components as a Parcelable. writeToParcel emits the fields in declaration order and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class PatientFileInfo(
    var id: Int? = null,
    var age: Int? = null,
    var sex:String? = null,
    var patientName: String? = null,
    var phoneNumber: String? = null,
    var patientAvatar: String? = null,
    var cpHospitalStaffId:Int? = null
):Parcelable {

    // Nullable numbers are written with a leading 0/1 presence flag
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        if (age == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(age!!)
        }
        // Here sex is a String whose null is carried by writeString itself, unlike the Int sex in
        // PatientFileEntity and the DTOs.
        dest.writeString(sex)
        dest.writeString(patientName)
        dest.writeString(phoneNumber)
        dest.writeString(patientAvatar)
        // The staff id is written last, so it is also read last in createFromParcel.
        if (cpHospitalStaffId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cpHospitalStaffId!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<PatientFileInfo>{
        override fun createFromParcel(parcel: Parcel): PatientFileInfo {
            // Each numeric field reads its flag first, and a 0 skips the value read; for example,
            // a null age consumes only the single 0, and the next read is sex.
            return PatientFileInfo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt())
        }

        /**
         * Returns an array of nulls of the requested length for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<PatientFileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
