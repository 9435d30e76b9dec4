/*
 * An activity screen that, once the base class has set itself up in onCreate, displays the
 * activity_error2 layout as its whole content.
 */
package com.norbedex.english.ui.activity.mine

import android.os.Bundle

import com.norbedex.english.R
import com.norbedex.english.ui.base.BaseActivity

class ErrorActivity2 : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error2)
    }
    override fun init() {
        TODO("Not yet implemented")
    }
}
