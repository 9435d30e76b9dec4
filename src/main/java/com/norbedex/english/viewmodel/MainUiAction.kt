/*
 * Main-screen actions: a version check, a system notice and a user-data fetch.
 */
package com.norbedex.english.viewmodel

sealed class MainUiAction {
    class CheckVersion(val version: String) : MainUiAction()

    object SysNotice : MainUiAction()

    class GetUserData(val chooseBook: String) : MainUiAction()
}
