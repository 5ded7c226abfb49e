/*
 * Carries a clinic's profile and membership details between Android components by flattening them
 * into a Parcel and rebuilding them through CREATOR. A Parcel holds no field names, so
 * writeToParcel and createFromParcel must handle the eleven properties in the same order and with
 * the same encoding. Reordering or adding a property on only one side shifts every later read onto
 * the wrong value.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class ClinicInfoVo(
    var scanType: Int? = 0,
    var id: String? = null,
    var phone:String?=null,
    var devValue:Boolean=false,
    var lastSyncTime: Long? = null,
    var avatarUrl:String?=null,
    var createTime:String?=null,
    var clinicName:String?=null,
    var memberStatus:String?=null,
    var activatedImg:Boolean=false,
    var memberInfo: MemberInfo?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
        val scanType = scanType
        if (scanType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(scanType)
        }
        parcel.writeString(id)
        parcel.writeString(phone)
        // Booleans are written as ints, 1 for true and 0 for false, and are read back as true for
        // any non-zero value.
        parcel.writeInt(if (devValue) 1 else 0)
        val lastSyncTime = lastSyncTime
        if (lastSyncTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(lastSyncTime)
        }
        // Nullable strings get no presence flag because Parcel.writeString and readString already
        // carry null themselves.
        parcel.writeString(avatarUrl)
        parcel.writeString(createTime)
        parcel.writeString(clinicName)
        parcel.writeString(memberStatus)
        parcel.writeInt(if (activatedImg) 1 else 0)
        val memberInfo = memberInfo
        if (memberInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own fields inline right after the flag.
            // createFromParcel must therefore pass the same parcel to MemberInfo.CREATOR at
            // exactly this point in the sequence.
            memberInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClinicInfoVo> {
        override fun createFromParcel(parcel: Parcel): ClinicInfoVo {
            // Constructor arguments are evaluated left to right, and that order is what pairs each
            // read with its write. For example, a leading flag of 0 makes scanType null, and the
            // next value read is the id string.
            return ClinicInfoVo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) MemberInfo.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ClinicInfoVo?> {
            return arrayOfNulls(size)
        }
    }
}
