/*
 * Mutable holder for one order's fields. Every field is nullable and starts null.
 */
package com.obsato.beykeCP.entity

class OrderBeanVo{
     var createTime: Long? = null
     var expireTime: Long? = null
     var orderAmount: Number? = null
     var orderDesc: String? = null
     var orderNo: String? = null
     var orderStatusDesc: String? = null
     var payParams: PayParmsVo? = null
     var payTypeDesc: String? = null
     /**
      * Time allowed for payment, in minutes.
      */
     var payValidMinutes: Int? = null
     var productName: String? = null
}
