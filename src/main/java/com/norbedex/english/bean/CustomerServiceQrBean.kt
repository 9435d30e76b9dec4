/*
 * Nullable qrUrl, weChatCode and increaseFlag fields, extending NewBaseBean of itself.
 */
package com.norbedex.english.bean

data class CustomerServiceQrBean(
    val qrUrl: String?,
    val weChatCode: String?,
    val increaseFlag: Int?
) : NewBaseBean<CustomerServiceQrBean>()
