/*
 * Read-only holder of version and component strings, all null by default.
 */
package com.obsato.beykeCP.entity

class VersionVo {
    val android_version : String? = null
    val pdfComponentAk : String? = null
    val androidVersion: String? = null
}
