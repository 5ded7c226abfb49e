/*
 * Gathers shared string keys for intent extras and events, plus in-memory scan state: five
 * nullable image files, five upload URL strings and a list of scan image records. As a Kotlin
 * object, all of it is one process-wide instance, and it is lost when the process ends.
 */
package com.obsato.beykeCP.constants

import com.obsato.beykeCP.entity.ScanImageInfo
import java.io.File

object Constants {
    const val INTENT_KEY = "id"
    const val INTENT_TYPE = "type"
    const val INTENT_TITLE = "title"
    const val INTENT_URL = "url"
    const val INTENT_IMAGE_URL = "imageUrl"
    const val INTENT_PAY_DATA = "payData"
    const val INTENT_ORDER_DATA = "orderData"
    const val INTENT_IMAGE_DATA = "image_data"
    const val INTENT_PATIENT_DATA = "patientData"
    const val INTENT_SCAN_DATA = "scanData"
    const val INTENT_CLINIC_DATA = "clinicData"
    const val INTENT_FROM = "from"
    const val APPID_WECHAT = "WECHAT_APP_ID_PLACEHOLDER"
    const val APPID_ALIPAY = "ALIPAY_APP_ID_PLACEHOLDER"
    const val EVENT_PERMISSION_CAMERA_DENY = "permissionCameraDeny"
    const val EVENT_PERMISSION_GALLERY_DENY = "permissionGalleryDeny"
    const val EVENT_IS_AGREE = "isAgree"
    const val IS_EXTRA = "isExtra"
    const val INTENT_LANGUAGE = "language"
    const val INTENT_STAFF_ID = "cpHospitalStaffId"
    const val INTENT_ISFIRST = "isFirst"
    // 扫描用到的图片
    @JvmField
    var URL_TOP_PIC: File? = null
    @JvmField
    var URL_MAIN_PIC: File? = null
    @JvmField
    var URL_LETF_PIC: File? = null
    @JvmField
    var URL_RIGHT_PIC: File? = null
    @JvmField
    var URL_BOTTOM_PIC: File? = null

    // 获取上传网址
    var topUrl: String = ""
    /**
     * Each URL starts empty, not null, so callers must test for emptiness rather than null.
     */
    var mainUrl: String = ""
    var leftUrl: String = ""
    var rightUrl: String = ""
    var bottomUrl: String = ""
    /**
     * Any caller can change this single shared list.
     */
    var clinicScanImageList: MutableList<ScanImageInfo> = mutableListOf()
}
