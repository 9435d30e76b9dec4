/*
 * Actions for course detail: reload, fetch the detail by course id, and order with goods, price
 * and payment types.
 */
package com.norbedex.english.viewmodel

//course系统课程详情 action
sealed class CourseDetailV2UiAction {
    object Retry : CourseDetailV2UiAction()
    class GetAiDetail(val courseId: String) : CourseDetailV2UiAction()
    class OrderNewPay(val goodsId: Int, val priceType: Int, val payType: Int) :
        CourseDetailV2UiAction()
}
