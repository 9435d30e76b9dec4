/*
 * Requests the view model handles, each carrying the chosen book and voice type.
 */
package com.norbedex.english.viewmodel

sealed class ExpertFragment2UiAction{
    class GetList(val chooseBook:String, val voiceType:String): ExpertFragment2UiAction()
    class GetJiLu(val chooseBook:String, val voiceType:String): ExpertFragment2UiAction()
}
