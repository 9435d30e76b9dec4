/*
 * Events sent to a ViewModel handling SST requests; each subclass carries the parameters one
 * request needs, while SetNotice carries none.
 */
package com.norbedex.english.viewmodel.sst

sealed class SSTUiAction {
    class GetIdList(val chooseBook: String, val voiceType: String, val userId: String) : SSTUiAction()
    class GetFirstList(val chooseBook: String, val voiceType: String) : SSTUiAction()
    class GetAllList(val chooseBook: String) : SSTUiAction()
    class GetDingTime(val dingTime: Int) : SSTUiAction()
    class GetBeiSu(val speed_sui: String) : SSTUiAction()
    class GetNum(val num: Int) : SSTUiAction()
    object SetNotice : SSTUiAction()
}
