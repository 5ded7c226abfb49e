/*
 * Carries the product, price and staff details for an order as a data class that can be written to
 * an Android Parcel. writeToParcel and createFromParcel must keep the same field order, or every
 * later field is read wrongly.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OrderInfoVo(
    var productId: Int? = null,
    var price: Number? = null,
    var productName: String? = null,
    var productCode: String? = null,
    var cpHospitalStaffId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // writeInt cannot carry null, so a 0/1 flag goes first. createFromParcel reads 0 back
            // as a null productId.
            if (productId == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(productId!!)
            }
            // The price goes through Java serialization, so its concrete Number type comes back on
            // read.
            writeSerializable(price as Serializable?)
            writeString(productName)
            writeString(productCode)
            writeString(cpHospitalStaffId)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderInfoVo> {
        override fun createFromParcel(parcel: Parcel): OrderInfoVo {
            return OrderInfoVo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderInfoVo?> {
            return arrayOfNulls(size)
        }
    }

}
