/*
 * Actions for PayViewModel; GetIdList carries the pay type and order id.
 */
package com.norbedex.english.viewmodel

sealed class PayUiAction {
    class GetIdList(val payType: Int, val orderId: String) : PayUiAction()
}
