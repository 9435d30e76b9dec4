/*
 * Actions RichTextViewModel accepts; GetData requests the barrage list again.
 */
package com.norbedex.english.viewmodel

sealed class RichTextUiAction {
    object GetData : RichTextUiAction()
}
