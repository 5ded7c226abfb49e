/*
 * A Parcelable image reference that holds a local File, a URL string, both or neither.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class ScanImageInfo(
    var imageFile: File? = null,
    var imageUrl: String? = null
) : Parcelable {
    /**
     * File implements Serializable, so it goes through writeSerializable, and createFromParcel
     * reads it first and the URL second.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(imageFile)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanImageInfo> {
        override fun createFromParcel(parcel: Parcel): ScanImageInfo {
            return ScanImageInfo(parcel.readSerializable() as File?, parcel.readString())
        }

        override fun newArray(size: Int): Array<ScanImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
