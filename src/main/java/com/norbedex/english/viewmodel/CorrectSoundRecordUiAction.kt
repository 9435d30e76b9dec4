package com.norbedex.english.viewmodel

//纠音记录 action
sealed class CorrectSoundRecordUiAction {
    class GetWocoRecord(val userId: String) : CorrectSoundRecordUiAction()
}
