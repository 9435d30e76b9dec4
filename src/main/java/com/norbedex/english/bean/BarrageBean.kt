/*
 * Wraps a list of Barrage entries and extends NewBaseBean, which it types with itself.
 */
package com.norbedex.english.bean

data class BarrageBean(val barrageList: List<Barrage>) :
    NewBaseBean<BarrageBean>()
