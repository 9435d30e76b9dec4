/*
 * Holds a course catalogue response: an int code and a data object whose catalog lists chapters,
 * each with a title, freeFlag, ofBook, a click flag and a list of child entries. Getters return
 * the stored objects and lists themselves, so changing a returned list changes this tree, and any
 * field never filled reads as null, 0 or false. Only click can be changed through the API. Only
 * the child entries implement Parcelable, so single children can be put into a Bundle or Intent
 * without the rest of the tree.
 */
package com.norbedex.english.event;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class CourseTabBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CatalogBean> catalog;

        public List<CatalogBean> getCatalog() {
            return catalog;
        }

        public static class CatalogBean {
            private String chapterTitle;
            private int freeFlag;
            private String ofBook;
            /**
             * The only mutable value; setClick and isClick flip and read it per chapter.
             */
            private boolean click;
            private List<ChildesBean> childes;

            public String getChapterTitle() {
                return chapterTitle;
            }

            public int getFreeFlag() {
                return freeFlag;
            }

            public String getOfBook() {
                return ofBook;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            public List<ChildesBean> getChildes() {
                return childes;
            }

            public static class ChildesBean implements Parcelable {
                private String chapterId;
                private String chapterTitle;
                private String chapterExplain;
                private String resourceId;

                public String getChapterId() {
                    return chapterId;
                }

                public String getChapterTitle() {
                    return chapterTitle;
                }

                public String getChapterExplain() {
                    return chapterExplain;
                }

                public String getResourceId() {
                    return resourceId;
                }

                /**
                 * Reads in the same order writeToParcel writes: chapterId, chapterTitle,
                 * chapterExplain, resourceId; reordering either side mixes up the fields.
                 */
                protected ChildesBean(Parcel in) {
                    chapterId = in.readString();
                    chapterTitle = in.readString();
                    chapterExplain = in.readString();
                    resourceId = in.readString();
                }

                /**
                 * Android finds this field by the exact name CREATOR when it rebuilds a child from
                 * a Parcel.
                 */
                public static final Creator<ChildesBean> CREATOR = new Creator<ChildesBean>() {
                    @Override
                    public ChildesBean createFromParcel(Parcel in) {
                        return new ChildesBean(in);
                    }

                    @Override
                    public ChildesBean[] newArray(int size) {
                        return new ChildesBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    // 0 because no file descriptors are written.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Null strings pass through, since writeString and readString both carry null.
                    dest.writeString(chapterId);
                    dest.writeString(chapterTitle);
                    dest.writeString(chapterExplain);
                    dest.writeString(resourceId);
                }
            }
        }
    }
}
