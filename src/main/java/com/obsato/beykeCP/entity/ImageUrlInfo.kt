/*
 * A parcelable pair holding one image's relative path and its position tag. writeToParcel writes
 * imgUrl then position, and Creator reads them back in that same order. Null values pass through
 * writeString and readString unchanged.
 */
package com.obsato.beykeCP.entity

import android.os.Parcel
import android.os.Parcelable

data class ImageUrlInfo(
    // 一次OralScan图像拍摄中，每张图像的相对路径
    var imgUrl: String? = null,

    // 一次OralScan图像拍摄中，每张图像状态 [首次 普通 正常 通过大摄像头拍摄] / [阻力  通过小摄像头拍摄]
    var position: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imgUrl)
        dest.writeString(position)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ImageUrlInfo> {
        override fun createFromParcel(parcel: Parcel): ImageUrlInfo {
            // Kotlin evaluates arguments left to right, so the first readString yields imgUrl,
            // matching the write order.
            return ImageUrlInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageUrlInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageUrlInfo> = Creator()
    }

}
