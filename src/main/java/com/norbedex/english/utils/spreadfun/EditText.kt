/*
 * Adapts a single lambda to TextWatcher so that callers react only to onTextChanged, and the
 * before and after callbacks stay empty. Each call adds another watcher rather than replacing
 * earlier ones.
 */
package com.norbedex.english.utils.spreadfun

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.onTextChanged(
    onTextChanged: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit = { _, _, _, _ -> })
{
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
    })
}
