/*
 * Holds one VIP goods offer, with its name, intro, prices, order id and payment type, as read-only
 * properties.
 */
package com.norbedex.english.bean

data class VipPayBean(
    val cxOriginalPrice: Any,
    val cxPrice: Any,
    val cxText: String,
    val goodsDetail: List<Any>,
    val goodsId: Int,
    val goodsIntro: String,
    val goodsName: String,
    val orderId: String,
    val originalPrice: Int,
    val payType: Int,
    val price: Int,
    val remark: String,
    val tabs: List<Any>,
    val vipPrice: Int
)
