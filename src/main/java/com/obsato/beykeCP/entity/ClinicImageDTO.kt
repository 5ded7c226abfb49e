/*
 * Mutable holder whose fields all stay null until a caller sets them.
 */
package com.obsato.beykeCP.entity

class ClinicImageDTO {
    var sync: Boolean? = null
    var scanType: Int? = null
    var imageSize: Number? = null
    var patientName: String? = null
    var patientFileId: String? = null
    var imageUrls: List<ImageUrlInfo>? = null
}
