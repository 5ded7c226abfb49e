/*
 * Holds nullable per-platform version strings, a download URL and an update message.
 */
package com.obsato.beykeCP.entity

class LastVersionVo {
    val android_version: String? = null
    val ios_version: String? = null
    val downloadUrl: String? = null
    var updateMsg: String? = null
}
