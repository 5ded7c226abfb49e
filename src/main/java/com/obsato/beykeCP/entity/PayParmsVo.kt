/*
 * Holds the parameters for starting a payment: a payType plus nullable Alipay and WeChat fields.
 */
package com.obsato.beykeCP.entity

class PayParmsVo {
    var payType: Int? = null
    var aliPayOrderStr: String? = null            // 支付宝订单信息
    var alipayFormHtml: String? = null            // 支付宝表单HTML
    var wxPrepayId: String? = null                // 微信预支付ID
    var wxQrCodeUrl: String? = null               // 微信二维码URL
    var wxAppPayParams: Map<String, Any>? = null  // 微信支付参数
}
