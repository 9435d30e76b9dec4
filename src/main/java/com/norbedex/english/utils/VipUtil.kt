/*
 * Reports whether the stored "vip" setting equals "4" or "5"; a missing value defaults to "0" and
 * yields false.
 */
package com.norbedex.english.utils

class VipUtil {

    companion object {
        fun checkIsChangeXueMember(): Boolean {
            val vip = SPUtils.getParam("vip", "0")
            return vip == "4" || vip == "5";
        }
    }
}
