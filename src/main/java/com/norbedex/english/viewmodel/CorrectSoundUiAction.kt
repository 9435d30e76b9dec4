/*
 * Holds the single submit action, carrying the task and question ids as strings.
 */
package com.norbedex.english.viewmodel

//course 录音提交 action
sealed class CorrectSoundUiAction {
    class Submit(val taskId: String,val quesId:String) : CorrectSoundUiAction()
}
