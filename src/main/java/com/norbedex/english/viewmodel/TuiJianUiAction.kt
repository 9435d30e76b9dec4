/*
 * Retry runs TuiJianViewModel's recommendation request again, for example after isError turns
 * true.
 */
package com.norbedex.english.viewmodel

sealed class TuiJianUiAction {
    object Retry : TuiJianUiAction()
}
