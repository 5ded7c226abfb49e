package com.obsato.beykeCP.entity

/**
 * 病例详情
 */


data class PatientDetailEntity(
        var id : Long = 0,
        /**
         * 患者ID
         */
        var pid : Int? = null,
        /**
         * 病例记录ID
         */
        var recordId : Int? = null,
        /**
         * 病例图片类型
         */
        var type : Int?= null,
        /**
         * 病例图片标题
         */
        var title : String? = null,
        /**
         * 病例创建时间
         */
        var createTime : Long? = null,
        var dentalTips : String? = null,
        /**
         * 病例图片数据
         */
        var imageData : String? = null

)
