/*
 * Three nullable flags, each false unless given, inside a NewBaseBean.
 */
package com.norbedex.english.bean

data class MomentsNewFlagBean(

    val newFlag: Boolean? = false,

    val weeklyFlag: Boolean? = false,

    val weeklyNewFlag: Boolean? = false
) : NewBaseBean<MomentsNewFlagBean>()
