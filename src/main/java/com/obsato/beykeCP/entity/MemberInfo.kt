/*
 * Holds a member's expiry time and used and total capacity, and flattens them into an Android
 * Parcel. writeToParcel and createFromParcel must keep the same field order.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class MemberInfo(
    var expireTime: Long? = null,
    var usedCapacity: Number? = null,
    var totalCapacity: Number? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A 0/1 flag comes before the long so that a null expiry can be told apart on read.
            // For example, a null expiry writes just 0, and createFromParcel turns that 0 back
            // into null.
            if (expireTime == null)
                writeInt(0)
            else {
                writeInt(1)
                writeLong(expireTime!!)
            }
            // The capacities go through Java serialization, so each one keeps its concrete Number
            // type.
            writeSerializable(usedCapacity as Serializable?)
            writeSerializable(totalCapacity as Serializable?)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<MemberInfo> {
        override fun createFromParcel(parcel: Parcel): MemberInfo {
            return MemberInfo(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?
            )
        }

        override fun newArray(size: Int): Array<MemberInfo?> {
            return arrayOfNulls(size)
        }
    }
}
