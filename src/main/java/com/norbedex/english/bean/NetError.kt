package com.norbedex.english.bean

/**
 * With all defaults this is neither failing nor loading, and its message is empty.
 */
data class NetError(
    val isFailure: Boolean = false,
    val message: String = "",
    val isLoading: Boolean = false
)
{
    /** isLoading() written as a call: the same as isLoading. */
    @JvmName("isLoadingOf")
    fun isLoading() = isLoading

    /** isFailure() written as a call: the same as isFailure. */
    @JvmName("isFailureOf")
    fun isFailure() = isFailure
}
