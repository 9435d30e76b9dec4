/*
 * Carries one BaseBean, set in the constructor and returned unchanged; there is no setter.
 */
package com.norbedex.english.event;

import com.norbedex.english.bean.BaseBean;

public class DialogEvent {
    private BaseBean baseBean;

    public DialogEvent(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }
}
