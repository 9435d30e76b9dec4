/*
 * Holds the barrage list that RichTextViewModel publishes for observers.
 */
package com.norbedex.english.viewmodel

import androidx.lifecycle.MutableLiveData
import com.norbedex.english.bean.Barrage

data class RichTextUiState(
    val data: MutableLiveData<List<Barrage>> = MutableLiveData()
)
