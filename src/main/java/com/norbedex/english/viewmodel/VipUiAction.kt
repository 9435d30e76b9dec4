/*
 * One action: request VIP details for a goods id and an AI course id.
 */
package com.norbedex.english.viewmodel

sealed class VipUiAction {
    class GetDetailVip(
        val goodsId: Int,
        val aiCourseId: String,
    ) : VipUiAction()
}
