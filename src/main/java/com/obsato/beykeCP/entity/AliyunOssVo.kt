/*
 * Holds six nullable string fields named for an upload; each val starts null and no code here sets
 * it.
 */
package com.obsato.beykeCP.entity

class AliyunOssVo {
    val accessKeyId: String? = null
    val callback: String? = null
    val host: String? = null
    val key: String? = null
    val policy: String? = null
    val signature: String? = null
    override fun toString(): String {
        return "AliyunOssVo(accessKeyId=$accessKeyId, callback=$callback, host=$host, key=$key, policy=$policy, signature=$signature)"
    }
}
