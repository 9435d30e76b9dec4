/*
 * Click listener that copies OralZhongAdapter's dataBean into tempDataBean, then calls setResult
 * with tv_repeatCount and the string stored at construction.
 */
package com.norbedex.english.ui.adapter;

import android.view.View;

class ResultClickListener implements View.OnClickListener {
    final String resultString;
    final OralZhongAdapter oralZhongAdapter;

    ResultClickListener(OralZhongAdapter oralZhongAdapter, String str) {
        this.oralZhongAdapter = oralZhongAdapter;
        this.resultString = str;
    }

    @Override
    public void onClick(View view) {
        this.oralZhongAdapter.tempDataBean = this.oralZhongAdapter.dataBean;
        this.oralZhongAdapter.setResult(this.oralZhongAdapter.tv_repeatCount, true, null, "", this.resultString, true);
    }
}
