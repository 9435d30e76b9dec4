/*
 * Holds only nested types: VipBean and its DataBean declare no fields. VipGoodsListBean carries a
 * goods name, price and originalPrice as doubles, detail and group strings, and a click flag.
 * click has no setter, so it keeps whatever value the object was built with.
 */
package com.norbedex.english.bean;

public class VipBean {
    public static class DataBean {
        public static class VipGoodsListBean {
            private String goodsName;
            private double price;
            private double originalPrice;
            private String goodsDetail;
            private String goodsGroup;
            private boolean click;

            public String getGoodsName() {
                return goodsName;
            }

            public double getPrice() {
                return price;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public String getGoodsDetail() {
                return goodsDetail;
            }

            public String getGoodsGroup() {
                return goodsGroup;
            }

            public boolean isClick() {
                return click;
            }
        }
    }
}
