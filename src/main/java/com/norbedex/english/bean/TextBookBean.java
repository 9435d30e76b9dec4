/*
 * Response carrying a list of textbook sentences, each with English and Chinese text and a picture
 * number. The text fields are read-only, while fontSize, show, zhong and color have setters, so
 * each sentence also holds state the app changes after parsing. Those four read as 0 or false
 * until they are set.
 */
package com.norbedex.english.bean;

import java.util.List;

public class TextBookBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SentencesBean> sentences;

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public static class SentencesBean {
            private String textEn;
            private String textCn;
            /**
             * picNo is an int, so an absent value reads as 0, which a caller cannot tell apart
             * from a real 0.
             */
            private int picNo;
            private int fontSize;
            private boolean show;
            private boolean zhong;
            private boolean color;

            public String getTextEn() {
                return textEn;
            }

            public String getTextCn() {
                return textCn;
            }

            public int getPicNo() {
                return picNo;
            }

            public int getFontSize() {
                return fontSize;
            }

            public void setFontSize(int fontSize) {
                this.fontSize = fontSize;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public boolean isZhong() {
                return zhong;
            }

            public void setZhong(boolean zhong) {
                this.zhong = zhong;
            }

            public boolean isColor() {
                return color;
            }

            public void setColor(boolean color) {
                this.color = color;
            }
        }
    }
}
