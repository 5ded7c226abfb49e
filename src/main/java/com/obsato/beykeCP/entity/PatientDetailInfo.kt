/*
 * Carries one patient detail record (ids, type, title, timestamp, file size, tips text and a list
 * of ImageUrlInfo entries) between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order, because the parcel holds only
 * raw values with no names.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

class PatientDetailInfo(
    var id: Int? = null,
    var pid: Int? = null,
    var type: Int? = null,
    var title: String? = null,
    var createTime: Long? = null,
    var fileSize: String? = null,
    var dentalTips: String? = null,
    var imageUrls: MutableList<ImageUrlInfo>? = null
) : Parcelable{

    // Nullable values are written with a leading 0/1 presence flag
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // When set, each Int or Long field takes two slots (flag 1, then the value), and when null
        // it takes one (flag 0); for example, id = 7 writes 1 then 7.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        if (pid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pid!!)
        }
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type!!)
        }
        // Strings carry no flag because writeString accepts null and readString returns it.
        dest.writeString(title)
        if (createTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(createTime!!)
        }
        dest.writeString(fileSize)
        dest.writeString(dentalTips)
        if (imageUrls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many to read; an empty
            // list writes flag 1 and size 0 and reads back as an empty list, not null.
            dest.writeInt(imageUrls!!.size)
            imageUrls!!.forEach {
                // Elements are written back to back with no per-item flag, so ImageUrlInfo's
                // writeToParcel and its CREATOR must consume exactly the same values.
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PatientDetailInfo> {
        override fun createFromParcel(parcel: Parcel): PatientDetailInfo {
            // Arguments are evaluated left to right, so these reads follow the order of
            // writeToParcel; reordering either side shifts every later field.
            return PatientDetailInfo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ImageUrlInfo>(size).apply {
                        repeat(size) {
                            add(ImageUrlInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PatientDetailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
