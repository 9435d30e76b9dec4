/*
 * GetData is an object because the request carries no arguments.
 */
package com.norbedex.english.viewmodel

sealed class QRUiAction {
    object GetData : QRUiAction()
}
