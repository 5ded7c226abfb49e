package com.obsato.beykeCP.utils

import android.Manifest
import android.os.Build

object PermissionListener {
    /** Gallery read (asked only up to API 32; later the photo picker needs none). */
    val IMAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Camera first, then storage where the manifest still grants it (up to API 28). */
    val REQUIRED_PERMISSIONS = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } else {
        arrayOf(Manifest.permission.CAMERA)
    }
}
