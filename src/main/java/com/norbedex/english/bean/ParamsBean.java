/*
 * Read-only holder of String parameters, which PayBean.DataBean nests as its params field.
 */
package com.norbedex.english.bean;

import com.google.gson.annotations.SerializedName;

public class ParamsBean {
    private String partnerId;
    private String prepayId;
    /**
     * Gson maps the JSON key "package" onto packageX, because package is a Java keyword and cannot
     * be a field name.
     */
    @SerializedName("package")
    private String packageX;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String aliPay;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAliPay() {
        return aliPay;
    }
}
