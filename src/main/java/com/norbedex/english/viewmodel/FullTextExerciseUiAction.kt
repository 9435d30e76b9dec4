/*
 * Action requesting full-text practice data for a course at a difficulty.
 */
package com.norbedex.english.viewmodel

sealed class FullTextExerciseUiAction {
    class GetData(val courseId:String, val difficulty:Int): FullTextExerciseUiAction()
}
