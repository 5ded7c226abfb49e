/*
 * A Parcelable pair of nullable strings, an expiration time and a remaining value, both kept as
 * text.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class ServiceImgVo(
    var expirationTime: String? = null,
    var remainingValue: String? = null
) : Parcelable {
    /**
     * Strings go out in declaration order, and readString gives back null wherever null was
     * written, so null fields survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(expirationTime)
        dest.writeString(remainingValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceImgVo> {
        override fun createFromParcel(parcel: Parcel): ServiceImgVo {
            return ServiceImgVo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ServiceImgVo?> {
            return arrayOfNulls(size)
        }
    }
}
