package com.norbedex.english.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norbedex.english.bean.Catalog

/**
 * Holds what ChooseDownloadActivity was opened with: the extras "courseName", "catalogName" and
 * the parcelable list "catalog" (the rows offered for download).
 */
class ChooseDownloadViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val courseName: String? = savedStateHandle.get<String>("courseName")

    val catalogName: String? = savedStateHandle.get<String>("catalogName")

    val catalog: MutableList<Catalog>? = savedStateHandle.get<ArrayList<Catalog>>("catalog")
}
