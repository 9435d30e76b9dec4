/*
 * Carries three strings fixed in the constructor; courseId and stars are read back through getters
 * exactly as given, without parsing.
 */
package com.norbedex.english.event;

public class HomeEvent {
    private String courseId;
    private String courseIndex;
    private String stars;

    public HomeEvent(String courseId, String courseIndex, String stars) {
        this.courseId = courseId;
        this.courseIndex = courseIndex;
        this.stars = stars;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getStars() {
        return stars;
    }
}
