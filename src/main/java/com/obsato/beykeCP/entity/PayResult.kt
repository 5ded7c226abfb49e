/*
 * A Parcelable payment result made of four non-null strings, written and read in the same order:
 * price, memo, resultStatus, currentOrderNo.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class PayResult(
    var price: String,
    var memo: String,
    var resultStatus: String,
    var currentOrderNo: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(price)
        dest.writeString(memo)
        dest.writeString(resultStatus)
        dest.writeString(currentOrderNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayResult> {
        override fun createFromParcel(parcel: Parcel): PayResult {
            // Each readString is forced with !!, so a null string in the parcel throws
            // NullPointerException here and no partial result is built.
            return PayResult(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PayResult?> {
            return arrayOfNulls(size)
        }
    }
}
