/*
 * Wraps a product list that starts as an empty list rather than null.
 */
package com.obsato.beykeCP.entity

import java.util.ArrayList

class ProductListVo {
    var cpMemberProductList: List<ProductInfoVo> = ArrayList()
}
