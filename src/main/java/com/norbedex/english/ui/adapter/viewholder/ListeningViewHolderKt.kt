/*
 * Holds three file-private text colors parsed once from hex strings.
 */
@file:JvmName("ListeningViewHolderKt")

package com.norbedex.english.ui.adapter.viewholder

import android.graphics.Color

// 设置颜色
private val color1 = Color.parseColor("#333333")
private val color2 = Color.parseColor("#5DC991")
private val color3 = Color.parseColor("#F75C5C")
