package com.obsato.beykeCP.entity

/**
 * Both values are required and non-null, unlike the nullable entity fields.
 */
class ClinicInfoDTO(val avatarUrl: String, val nickname: String)
