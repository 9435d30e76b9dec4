/*
 * Describes a purchasable course item with prices, texts, images, tabs and order data; every field
 * has a default, so it can be built with no arguments.
 */
package com.norbedex.english.bean

data class VipCourse (
    val cxOriginalPrice: Float? =0f,
    val cxPrice: Float = 0f,
    val cxText: String? ="",
    val goodsDetail: List<String>? = emptyList(),
    val goodsId: Int?=0,
    val goodsIntro: String?="",
    val goodsName: String?="",
    val goodsPic: String?="",
    val ofBook: Int?=0,
    val orderId: String?="",
    val originalPrice: Float?=0f,
    val payType: Int?=0,
    val price: Float?=0f,
    val remark: String?="",
    val stFlag: Int?=0,
    val tabs:List<Tab>? = emptyList(),
    val userFlag: Int?=0,
    val vipPrice: Float?=0f,
    val aiCourseId : String?=""
)
