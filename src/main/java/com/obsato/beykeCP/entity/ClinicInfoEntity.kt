package com.obsato.beykeCP.entity

/**
 * Data class: equality, hashCode and copy cover all ten fields. All default to null, so a
 * no-argument instance is allowed.
 */
data class ClinicInfoEntity(
    var id: Int? = null,
    var avatarUrl: String? = null,
    var clinicName: String? = null,
    var phone: String? = null,
    var scanType: Int? = null,
    var lastSyncTime: Long? = null,
    var createTime: String? = null,
    var memberStatus: Int? = null,
    var usedCapacity: Long? = null,
    var totalCapacity: Long? = null
)
