/*
 * Response whose data is a list of title entries rather than a single block. Each entry has an id
 * and a title, plus chooseBook, voiceType, imgTitle and check; these last four have setters, so
 * they can be replaced after parsing.
 */
package com.norbedex.english.bean;

import java.util.List;

public class TitleBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String chooseBook;
        private String voiceType;
        private int imgTitle;
        /**
         * check starts false and changes only through setCheck; nothing here clears it on the
         * other entries, so single selection across the list depends on callers.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getChooseBook() {
            return chooseBook;
        }

        public void setChooseBook(String chooseBook) {
            this.chooseBook = chooseBook;
        }

        public String getVoiceType() {
            return voiceType;
        }

        public void setVoiceType(String voiceType) {
            this.voiceType = voiceType;
        }

        public int getImgTitle() {
            return imgTitle;
        }

        public void setImgTitle(int imgTitle) {
            this.imgTitle = imgTitle;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
