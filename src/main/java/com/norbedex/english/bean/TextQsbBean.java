/*
 * Response for one media item: a list of content sentences plus video and sound strings. Each
 * sentence has English and Chinese text and timing and endTiming values. fontSize, show, zhong and
 * color have setters and can be changed after parsing, while the rest are read-only.
 */
package com.norbedex.english.bean;

import java.util.List;

public class TextQsbBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;
        private String video;
        private String sound;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getVideo() {
            return video;
        }

        public String getSound() {
            return sound;
        }

        public static class ContentBean {
            private String sentence;
            private String sentenceCn;
            /**
             * timing and endTiming are Strings, so matching them against a playback position
             * requires the caller to parse them first, and any null or non-numeric value has to be
             * handled there.
             */
            private String timing;
            private String endTiming;
            /**
             * These are the same four mutable display fields as on TextBookBean's sentences, with
             * the same defaults of 0 and false.
             */
            private int fontSize;
            private boolean show;
            private boolean zhong;
            private boolean color;

            public String getSentence() {
                return sentence;
            }

            public String getSentenceCn() {
                return sentenceCn;
            }

            public String getTiming() {
                return timing;
            }

            public String getEndTiming() {
                return endTiming;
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
