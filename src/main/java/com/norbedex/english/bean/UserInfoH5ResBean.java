/*
 * Wrapper with a single params field of type ParamsBean, exposed through a getter only.
 */
package com.norbedex.english.bean;

public class UserInfoH5ResBean {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }
}
