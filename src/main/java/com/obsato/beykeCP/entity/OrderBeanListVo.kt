/*
 * Pairs one page of member orders with its paging info. Either may be null.
 */
package com.obsato.beykeCP.entity

class OrderBeanListVo{
    var cpMemberOrderList: MutableList<OrderBeanVo>? = null
    var pageRsInfo: PageInfoVo? = null
}
