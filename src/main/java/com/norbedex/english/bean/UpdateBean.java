package com.norbedex.english.bean;

import java.io.Serializable;

public class UpdateBean {
    public static class DataBean implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
