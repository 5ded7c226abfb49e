/*
 * Wraps a read-only, nullable list of NoticeVo notices.
 */
package com.obsato.beykeCP.entity

class NoticeListVO {
    val noticeList: MutableList<NoticeVo>? = null
}
