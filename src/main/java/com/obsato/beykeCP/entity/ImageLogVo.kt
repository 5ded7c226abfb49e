/*
 * A parcelable record of one image-capture batch together with its image paths. writeToParcel and
 * Creator.createFromParcel must use one field order: four nullable ints, two strings, a nullable
 * boolean, then a nullable list. Nullable primitives are encoded as a 0/1 flag followed by the
 * value. Each ImageUrlInfo entry is written inline and read back through ImageUrlInfo.CREATOR, so
 * that class's layout is part of this one.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class ImageLogVo(
    var id: Int? = null,

    /** 本批次图像拍摄批次id */
    var pid: Int? = null,

    /** 类型 */
    var scanType: Int? = null,

    /** 一次拍摄的图片数量 */
    var imageCount: Int? = null,

    /** 一次图片拍摄的时间 */
    var scanTime: String? = null,

    /** 病人姓名 */
    var patientName: String? = null,

    var isScanProcess: Boolean? = false,

    var imageUrlList: List<ImageUrlInfo>? = null
) : Parcelable {

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The property is copied into a local so the compiler can smart-cast it to non-null, which
        // it cannot do for a var.
        val id = id
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        val pid = pid
        if (pid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pid)
        }
        val scanType = scanType
        if (scanType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(scanType)
        }
        val imageCount = imageCount
        if (imageCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(imageCount)
        }
        // Strings get no presence flag because writeString and readString carry null themselves.
        // Moving these two lines would shift every later read.
        dest.writeString(scanTime)
        dest.writeString(patientName)
        val isScanProcess = isScanProcess
        if (isScanProcess == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The boolean is stored as an int after its flag. For example, false writes 1, 0 and
            // reads back as false, while null writes only 0.
            dest.writeInt(if (isScanProcess) 1 else 0)
        }
        val imageUrlList = imageUrlList
        if (imageUrlList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The element count comes first, then each element's fields with no per-element flag,
            // so the list must not hold nulls.
            dest.writeInt(imageUrlList.size)
            for (it in imageUrlList) it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ImageLogVo> {
        override fun createFromParcel(parcel: Parcel): ImageLogVo {
            // The second int is read only when the flag is nonzero. For example, id = 7 was
            // written as 1, 7, while null was written as a single 0.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val pid = if (parcel.readInt() == 0) null else parcel.readInt()
            val scanType = if (parcel.readInt() == 0) null else parcel.readInt()
            val imageCount = if (parcel.readInt() == 0) null else parcel.readInt()
            val scanTime = parcel.readString()
            val patientName = parcel.readString()
            val isScanProcess = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            var imageUrlList: ArrayList<ImageUrlInfo>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                imageUrlList = ArrayList(size)
                var i = 0
                // Reads exactly size entries, matching the count written before the elements.
                while (i != size) {
                    imageUrlList.add(ImageUrlInfo.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            return ImageLogVo(id, pid, scanType, imageCount, scanTime, patientName, isScanProcess, imageUrlList)
        }

        override fun newArray(size: Int): Array<ImageLogVo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageLogVo> = Creator()
    }

}
