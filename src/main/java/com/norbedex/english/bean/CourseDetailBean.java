/*
 * Holds a response with an int code and a DataBean that describes one priced item: a list of
 * detail strings, three double prices, several text fields and an order id, all read-only through
 * getters.
 */
package com.norbedex.english.bean;

import java.util.List;

public class CourseDetailBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> goodsDetail;
        private double price;
        private double cxPrice;
        /**
         * cxOriginalPrice is a String while price, cxPrice and originalPrice are doubles, so this
         * one is text and must be parsed before any arithmetic.
         */
        private String cxOriginalPrice;
        private String cxText;
        private double originalPrice;
        private String remark;
        private String goodsIntro;
        private String orderId;

        public List<String> getGoodsDetail() {
            return goodsDetail;
        }

        public double getPrice() {
            return price;
        }

        public double getCxPrice() {
            return cxPrice;
        }

        public String getCxOriginalPrice() {
            return cxOriginalPrice;
        }

        public String getCxText() {
            return cxText;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public String getRemark() {
            return remark;
        }

        public String getGoodsIntro() {
            return goodsIntro;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
