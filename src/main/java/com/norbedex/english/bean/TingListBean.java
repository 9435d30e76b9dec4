/*
 * Response holding a playlist of course audio entries, each with an id, index, name, picture,
 * resource group, resource url and voice type. Those values have only getters. click, playing and
 * animation have setters and start false, so each entry also carries per-item state the app flips
 * after parsing.
 */
package com.norbedex.english.bean;

import java.util.List;

public class TingListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PlaylistBean> playlist;

        public List<PlaylistBean> getPlaylist() {
            return playlist;
        }

        public static class PlaylistBean {
            private String id;
            /**
             * courseIndex and resourceGroup are ints, so absent values read as 0 rather than null.
             */
            private int courseIndex;
            private String courseName;
            private String coursePic;
            private int resourceGroup;
            private String resourceUrl;
            private String resourceVoiceType;
            /**
             * The three boolean flags are independent fields and nothing here keeps them
             * consistent: setting playing does not change click or animation, and any rule linking
             * entries across the list has to be kept by callers.
             */
            private boolean click;
            private boolean playing;
            private boolean animation;

            public String getId() {
                return id;
            }

            public int getCourseIndex() {
                return courseIndex;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCoursePic() {
                return coursePic;
            }

            public int getResourceGroup() {
                return resourceGroup;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public String getResourceVoiceType() {
                return resourceVoiceType;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }

            public boolean isAnimation() {
                return animation;
            }

            public void setAnimation(boolean animation) {
                this.animation = animation;
            }
        }
    }
}
