/*
 * Defines the Room table clinic, with one row per clinic record; every column is nullable.
 */
package com.obsato.beykeCP.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id stays null until insert so Room generates it, and phone keeps its property name as column
 * name.
 */
@Entity(tableName = "clinic")
data class ClinicInfoEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    @ColumnInfo(name = "avatar_url")
    var avatarUrl: String? = null,
    @ColumnInfo(name = "clinic_name")
    var clinicName: String? = null,
    var phone: String? = null,
    @ColumnInfo(name = "scan_type")
    var scanType: Int? = null,
    @ColumnInfo(name = "last_sync_time")
    var lastSyncTime: Long? = null,
    @ColumnInfo(name = "create_time")
    var createTime: String? = null,
    @ColumnInfo(name = "member_status")
    var memberStatus: Int? = null,
    @ColumnInfo(name = "used_capacity")
    var usedCapacity: Long? = null,
    @ColumnInfo(name = "total_capacity")
    var totalCapacity: Long? = null
)
