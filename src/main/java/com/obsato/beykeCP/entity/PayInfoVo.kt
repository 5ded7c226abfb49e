/*
 * Carries a payment request (type, price, order number, product name) between Android components
 * as a Parcelable, so writeToParcel and createFromParcel must use the same field order.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class PayInfoVo(
    var payType: Int? = null,
    var price: Number? = null,
    var orderNo: String? = null,
    var productName: String? = null

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 flag marks whether payType is present
        val type = payType
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        // Number is cast to Serializable, so the concrete class read back matches the one written;
        // an Int stays an Int.
        dest.writeSerializable(price as java.io.Serializable?)
        dest.writeString(orderNo)
        dest.writeString(productName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayInfoVo> {
        override fun createFromParcel(parcel: Parcel): PayInfoVo {
            // Reads in write order, and the flag decides whether another int follows: payType 3
            // arrives as 1 then 3, and null arrives as a single 0.
            return PayInfoVo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PayInfoVo?> {
            return arrayOfNulls(size)
        }
    }
}
