package com.obsato.beykeCP.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 病例详情
 */


@Entity(tableName = "record")
data class PatientDetailEntity(
        @PrimaryKey(autoGenerate = true)
        var id : Long = 0,
        /**
         * 患者ID
         */
        @ColumnInfo(name = "patient_id")
        var pid : Int? = null,
        /**
         * 病例记录ID
         */
        @ColumnInfo(name = "record_id")
        var recordId : Int? = null,
        /**
         * 病例图片类型
         */
        @ColumnInfo(name = "scan_type")
        var type : Int?= null,
        /**
         * 病例图片标题
         */
        var title : String? = null,
        /**
         * 病例创建时间
         */
        @ColumnInfo(name = "create_time")
        var createTime : Long? = null,
        @ColumnInfo(name = "dental_tips")
        var dentalTips : String? = null,
        /**
         * 病例图片数据
         */
        @ColumnInfo(name = "image_data")
        var imageData : String? = null

)
