/*
 * Defines the actions the login view model accepts; one carries the request code.
 */
package com.norbedex.english.viewmodel.login

sealed class WxUiAction {
    class GetWxLogin(val code: String) : WxUiAction()//微信登录
}
