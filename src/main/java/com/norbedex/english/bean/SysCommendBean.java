/*
 * Response whose data block holds urls as a list of string lists, so each outer entry is itself a
 * group of strings.
 */
package com.norbedex.english.bean;

import java.util.List;

public class SysCommendBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<List<String>> urls;

        public List<List<String>> getUrls() {
            return urls;
        }
    }
}
