/*
 * Carries three optional clinic fields between Android components by flattening them into a
 * Parcel.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class ClinicInfoUpdateVo(
    var phone: String? = null,
    var avatarUrl: String? = null,
    var clinicName: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in declaration order, and the Parcel constructor reads them back in
        // the same order, so reordering either side swaps values.
        parcel.writeString(phone)
        parcel.writeString(avatarUrl)
        parcel.writeString(clinicName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable contract looks up this companion named CREATOR to rebuild single instances
     * and typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<ClinicInfoUpdateVo> {
        override fun createFromParcel(parcel: Parcel): ClinicInfoUpdateVo {
            return ClinicInfoUpdateVo(parcel)
        }

        override fun newArray(size: Int): Array<ClinicInfoUpdateVo?> {
            return arrayOfNulls(size)
        }
    }
}
