/*
 * Response whose data block holds a title and content. Only the inner DataBean implements
 * Serializable, and because it declares no serialVersionUID, the runtime derives one from the
 * shape of the class.
 */
package com.norbedex.english.bean;

import java.io.Serializable;

public class UpdateBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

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
