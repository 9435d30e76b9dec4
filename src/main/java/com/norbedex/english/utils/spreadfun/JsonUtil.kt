package com.norbedex.english.utils.spreadfun

import android.text.format.Formatter
import com.norbedex.english.MApplication
import com.google.gson.Gson

/**
 * One Gson instance is shared by all calls and created on first use; a null receiver serializes to
 * "null".
 */
private val gson by lazy { Gson() }

/**
 * 将对象转换成json字符串
 * Any接收任意类型
 * Any 加 ？就可以接收 null
 * @receiver Any
 * @return String
 */
fun Any?.printJson(): String = gson.toJson(this)

/**
 * 换算文件大小单位
 * @receiver Long
 * @return String
 */
fun Long.formatFileSize(): String = Formatter.formatFileSize(MApplication.getContext(), this)

/** printJson(x) written as a plain call: the same as x.printJson(). */
@JvmName("printJsonOf")
fun printJson(any: Any?): String = any.printJson()

/** formatFileSize(size) written as a plain call: the same as size.formatFileSize(). */
@JvmName("formatFileSizeOf")
fun formatFileSize(size: Long): String = size.formatFileSize()
