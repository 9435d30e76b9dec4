/*
 * The outer class declares no fields; its DataBean holds a name, a double price, a vipType string
 * and a click flag that has no setter.
 */
package com.norbedex.english.bean;

public class VipListBean {
    public static class DataBean {
        private String name;
        private double price;
        private String vipType;
        private boolean click;

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getVipType() {
            return vipType;
        }

        public boolean isClick() {
            return click;
        }
    }
}
