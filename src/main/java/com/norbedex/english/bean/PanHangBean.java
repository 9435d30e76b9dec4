/*
 * Holds a response whose DataBean carries a list of ListBean rows and one SelfBean. Both types
 * have a user id, nickname, picture, score and an int takeTimeSecond. They are separate classes,
 * so a SelfBean cannot be placed in the list without copying its fields into a ListBean.
 */
package com.norbedex.english.bean;

import java.util.List;

public class PanHangBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private SelfBean self;

        public List<ListBean> getList() {
            return list;
        }

        public SelfBean getSelf() {
            return self;
        }

        public static class ListBean {
            /**
             * ranking is an int with a setter, so it can be rewritten after the list is filled;
             * SelfBean keeps ranking as a String instead.
             */
            private int ranking;
            private String userId;
            private String nickname;
            private String pic;
            /**
             * score is a String in both row types, so sorting on it as text puts "9" after "10";
             * parse it to a number before comparing.
             */
            private String score;
            /**
             * guardCount exists only on ListBean; SelfBean has no matching field.
             */
            private int guardCount;
            private int takeTimeSecond;

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public String getScore() {
                return score;
            }

            public int getGuardCount() {
                return guardCount;
            }

            public int getTakeTimeSecond() {
                return takeTimeSecond;
            }
        }

        public static class SelfBean {
            /**
             * Kept as a String, so turning it into an int needs Integer.parseInt, which throws
             * NumberFormatException on null or non-numeric text.
             */
            private String ranking;
            private String userId;
            private String nickname;
            private String pic;
            private String score;
            private int takeTimeSecond;

            public String getRanking() {
                return ranking;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public String getScore() {
                return score;
            }

            public int getTakeTimeSecond() {
                return takeTimeSecond;
            }
        }
    }
}
