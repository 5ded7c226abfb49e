package com.obsato.beykeCP.entity

/**
 * The name is required; a null avatarUrl is left out of the request, so the clinic keeps its avatar.
 */
class ClinicInfoDTO(val avatarUrl: String?, val nickname: String)
