/*
 * The two requests the check screen can send: load data for an operateType, or record one with a
 * remark.
 */
package com.norbedex.english.viewmodel.lesson

sealed class CheckOperateUiAction {
    class GetData(val operateType: String) : CheckOperateUiAction()
    class GetRecord(val operateType: String, val remark: String) : CheckOperateUiAction()
}
