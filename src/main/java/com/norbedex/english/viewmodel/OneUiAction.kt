/*
 * Actions for OneViewModel; OneKeyLogin carries the token to exchange.
 */
package com.norbedex.english.viewmodel

sealed class OneUiAction {
    class OneKeyLogin(val accessToken: String) : OneUiAction()
}
