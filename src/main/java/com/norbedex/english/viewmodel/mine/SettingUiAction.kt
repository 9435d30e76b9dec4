/*
 * Lists the settings screen's actions: the answer-sound choice, a reminder time as hour and minute
 * strings, a version check and logout.
 */
package com.norbedex.english.viewmodel.mine

sealed class SettingUiAction {
    class SaveAnswerSound(val isAnswerSound: Boolean) : SettingUiAction()//存储答案音


    class SaveStudyRemind(val hour: String, val minute: String) : SettingUiAction()//存储学习提醒


    class CheckVersion(val version: String) : SettingUiAction()//检查版本更新
    object LoginOut : SettingUiAction()//退出登录
}
