/*
 * Carries one Uri, fixed at construction and returned as given, null included.
 */
package com.norbedex.english.event;

import android.net.Uri;

public class HeadEvent {
    private Uri uri;

    public HeadEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
