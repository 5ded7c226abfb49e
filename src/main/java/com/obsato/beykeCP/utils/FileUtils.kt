package com.obsato.beykeCP.utils

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object FileUtils {
    fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return String.format(Locale.US, "%.2f %s", value, units[i])
    }

    /** The last path segment of the url (query left out), or null when there is none. */
    fun getImageFileNameFromUrl(url: String): String? = Uri.parse(url).lastPathSegment

    /** Writes the bitmap to the file (PNG for a .png name, JPEG otherwise), making its folders. */
    fun saveFile(bitmap: Bitmap, file: File) {
        try {
            file.parentFile?.mkdirs()
            val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        } catch (e: Exception) {
            LogUtils.error("保存文件失败：${file.absolutePath} ${e.message}")
        }
    }

    /** Deletes the file or folder with everything in it; false for null or when something stays. */
    fun deleteFileRecursively(file: File?): Boolean = file?.deleteRecursively() ?: false
}
